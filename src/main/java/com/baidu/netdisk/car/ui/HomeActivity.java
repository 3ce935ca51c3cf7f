/*
 * Runs the home screen: four content fragments (files, music, video, images) behind a tab row, a
 * top bar with back, search and an account menu, and a music bar that follows AudioPlayer through
 * the OnPlayerEventListener callbacks. Music requests arrive as EventBus MusicEvents on the main
 * thread. Each one is either turned directly into a MusicItemInfo queue for AudioPlayer, or sent
 * to HomePresenter, whose answers come back through the HomeContract.View methods such as
 * dealCategoryListMusic, playMusic, showUsername and changeToQr. The fields eventType, fs_id and
 * position carry state from an event to the later presenter callback that needs it. Both the back
 * button and the back key send the task to the background instead of finishing the activity.
 */
package com.baidu.netdisk.car.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.baidu.netdisk.car.R;
import com.baidu.netdisk.car.adapter.HomeAdapter;
import com.baidu.netdisk.car.api.ApiService;
import com.baidu.netdisk.car.api.ApiUtil;
import com.baidu.netdisk.car.api.RetrofitUtils;
import com.baidu.netdisk.car.bean.BroadcastFileListResult;
import com.baidu.netdisk.car.bean.FileBean;
import com.baidu.netdisk.car.bean.HomeBean;
import com.baidu.netdisk.car.bean.ImageListItem;
import com.baidu.netdisk.car.bean.MusicEvent;
import com.baidu.netdisk.car.bean.SearchFileItem;
import com.baidu.netdisk.car.bean.SearchFileResult;
import com.baidu.netdisk.car.bean.UserInfo;
import com.baidu.netdisk.car.bean.VideoListItem;
import com.baidu.netdisk.car.common.mvpbase.BaseActivity;
import com.baidu.netdisk.car.dialog.CommonDialog;
import com.baidu.netdisk.car.dialog.LeadDialog;
import com.baidu.netdisk.car.dialog.MenuDialog;
import com.baidu.netdisk.car.dialog.MusicListDialog;
import com.baidu.netdisk.car.dialog.QrDialog;
import com.baidu.netdisk.car.media.AudioPlayer;
import com.baidu.netdisk.car.media.MusicItemInfo;
import com.baidu.netdisk.car.media.OnPlayerEventListener;
import com.baidu.netdisk.car.media.db.DbController;
import com.baidu.netdisk.car.ui.file.FileListFragment;
import com.baidu.netdisk.car.ui.image.ImageListFragment;
import com.baidu.netdisk.car.ui.music.MusicActivity;
import com.baidu.netdisk.car.ui.music.MusicListFragment;
import com.baidu.netdisk.car.ui.search.SearchActivity;
import com.baidu.netdisk.car.ui.video.VideoListFragment;
import com.baidu.netdisk.car.utils.Utility;
import com.baidu.netdisk.car.utils.MyUtils;
import com.baidu.netdisk.car.utils.ReportUtils;
import com.baidu.netdisk.car.utils.SPUtils;
import com.baidu.netdisk.car.utils.UbcUtils;
import com.baidu.netdisk.car.view.CustomPopWindow;
import com.baidu.sapi2.SapiAccountManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import static com.bumptech.glide.request.RequestOptions.bitmapTransform;

public class HomeActivity extends BaseActivity implements View.OnClickListener, OnPlayerEventListener, HomeContract.View {

    @BindView(R.id.iv_back)
    public View ivBack;
    @BindView(R.id.iv_search)
    public View ivSearch;
    @BindView(R.id.iv_perm)
    public ImageView ivPerm;
    @BindView(R.id.tv_nav1)
    public TextView tvNav1;
    @BindView(R.id.line_1)
    public View line1;
    @BindView(R.id.tv_nav2)
    public TextView tvNav2;
    @BindView(R.id.line_2)
    public View line2;
    @BindView(R.id.tv_nav3)
    public TextView tvNav3;
    @BindView(R.id.line_3)
    public View line3;
    @BindView(R.id.tv_nav4)
    public TextView tvNav4;
    @BindView(R.id.line_4)
    public View line4;
    @BindView(R.id.home_item)
    public LinearLayout homeItem;
    @BindView(R.id.ll_path)
    public LinearLayout llPath;
    @BindView(R.id.iv_home_icon)
    public ImageView ivIcon;

    @BindView(R.id.cl_content)
    public View cltool;

    @BindView(R.id.iv_home_close)
    public ImageView ivClose;
    @BindView(R.id.tv_music_name)
    public TextView tvMusicName;
    @BindView(R.id.iv_home_list)
    public ImageView ivList;
    @BindView(R.id.iv_home_prev)
    public ImageView ivPrev;
    @BindView(R.id.iv_home_play)
    public ImageView ivPlay;
    @BindView(R.id.iv_home_next)
    public ImageView ivNext;
    @BindView(R.id.ll_music_bar)
    public LinearLayout llMusicBar;
    @BindView(R.id.tv_path)
    public TextView tvPath;

    /**
     * manager is set once in init. transaction is begun in init and again at the start of every
     * onClick, and switchFragment commits it, so a transaction object is never committed twice.
     */
    private FragmentManager manager;
    private FragmentTransaction transaction;
    private FileListFragment fileListFragment;
    private VideoListFragment videoListFragment;
    private MusicListFragment musicListFragment;
    private ImageListFragment imageListFragment;
    Fragment currentFragment;
    private HomePresenter homePresenter;
    private CustomPopWindow mCustomPopWindow;
    /**
     * Set in showUsername from the loaded user and also passed to MyUtils.setUserType.
     */
    public int VipType;
    private ApiUtil apiUtil;
    private boolean isVideo;
    private List<FileBean.ListDTO> fileList = new ArrayList<>();
    /**
     * Only BROADCAST, ALLAUDIO and CATEGORY_INFO events set this. toDealPosition reads it to
     * decide whether to sort the presenter's result before looking up the index.
     */
    private int eventType;//音乐类型
    /**
     * Id of the track that should start. ALLAUDIO, CATEGORY and CATEGORY_INFO events set it, and
     * it stays in place until a presenter answer arrives, when getMusicPosition or toDealPosition
     * search for it.
     */
    private long fs_id;
    /**
     * Start index passed to AudioPlayer.addAndPlay. The lookup helpers leave it untouched when
     * fs_id is not found, so the index from an earlier event is used again in that case.
     */
    private int position;

    /**
     * Static, so the list is shared by every instance and outlives the activity. It is refilled in
     * place by setImageListItems.
     */
    public static List<ImageListItem> imageListItems = new ArrayList<>();
    /**
     * Feedback is built once in init and reused, so toHelpDialog can ask isExist and only swap the
     * bitmap while a help dialog is already open.
     */
    private QrDialog.Builder Feedback;
    private QrDialog.Builder Manager;

    private UserInfo userInfo;
    private TextView tvUserName;
    private ImageView ivUserImg;

    /**
     * The empty body does not call super, so nothing, not even the fragment manager's state, is
     * written to outState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //全屏显示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    public void createPresenter() {
        // The presenter gets an ApiUtil that wraps the Retrofit ApiService. attachView lets its
        // results call back into the HomeContract.View methods of this activity.
        apiUtil = new ApiUtil(RetrofitUtils.get().retrofit().create(ApiService.class));
        homePresenter = new HomePresenter(apiUtil);
        homePresenter.attachView(this);
    }

    @Override
    public void init() {
        //上报UBC
        UbcUtils.send(UbcUtils.DISPLAY, UbcUtils.TYPE.TopHomeDisp.getType(), null);
        ReportUtils.report(context, true, false);
        //第一次使用弹窗
        if (!SPUtils.contains(HomeActivity.this, "isHomeFirstUse")) {
            new LeadDialog.Builder(HomeActivity.this)
                    .setDialogType(LeadDialog.Builder.HOME_LEAD1)
                    .create()
                    .show();
        }

        // Paired with unregister in onDestroy. Without this call, onEvent would never receive
        // MusicEvents.
        EventBus.getDefault().register(this);

        Feedback = new QrDialog.Builder(HomeActivity.this);
        Manager = new QrDialog.Builder(HomeActivity.this);

        fileListFragment = new FileListFragment();
        videoListFragment = new VideoListFragment();
        musicListFragment = new MusicListFragment();
        imageListFragment = new ImageListFragment();
        // currentFragment has to match the fragment added just below, or the first tab switch would
        // hide the wrong fragment.
        currentFragment = fileListFragment;
        manager = getSupportFragmentManager();
        transaction = manager.beginTransaction();
        // Only the file list is added at start. The other fragments are added lazily by
        // switchFragment the first time their tab is picked.
        transaction.add(R.id.cl_content, fileListFragment);
        transaction.commit();

        ivSearch.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        ivPerm.setOnClickListener(this);
        tvNav1.setOnClickListener(this);
        tvNav2.setOnClickListener(this);
        tvNav3.setOnClickListener(this);
        tvNav4.setOnClickListener(this);

        llMusicBar.setOnClickListener(this);
        ivList.setOnClickListener(this);
        ivPrev.setOnClickListener(this);
        ivPlay.setOnClickListener(this);
        ivNext.setOnClickListener(this);
        ivClose.setOnClickListener(this);

        // Removed again in onDestroy. initMusicBar runs after this, so the bar shows the current
        // track before any later callback arrives.
        AudioPlayer.get().addOnPlayEventListener(this);

        initMusicBar();
        homePresenter.getUserInfo();

    }

    @Override
    public void changeToQr(String identity, boolean isMenu) {
        // The identity is put into a custom-scheme URI and drawn as a QR bitmap. The bitmap is
        // used only when isMenu is true; otherwise the call shows nothing.
        String url = "netdiskcar://qr_info?identity=" + identity;
        Bitmap bitmap = Utility.createBitmap(url);
        if (isMenu) {
            toHelpDialog(bitmap);
        }


    }

    /**
     * Called with the category list requested by a TYPE_CATEGORY event. An empty list only shows a
     * toast; otherwise it is replayed as a TYPE_CATEGORY_INFO "play all" event.
     */
    @Override
    public void dealCategoryListMusic(List<VideoListItem> list) {
        if (list.isEmpty()) {
            MyUtils.toToast(R.string.all_music_empty);
        } else {
            MusicEvent event = new MusicEvent();
            event.setType(MusicEvent.TYPE_CATEGORY_INFO);
            event.setVideo(false);
            // fs_id still holds the value stored when the TYPE_CATEGORY event was handled.
            // getMusicPosition uses it to find where in the list playback should start.
            event.setFs_id(fs_id);
            event.setALllist(list);
            onEvent(event);
        }
    }

    /**
     * Syncs the bar with the player and the database when the screen opens. onChange ignores a
     * null current track, so the title and play state are left as they were.
     */
    private void initMusicBar() {
        onChange(AudioPlayer.get().getPlayMusic());
        // INVISIBLE is used rather than GONE because onEvent re-shows the bar only when its
        // visibility is exactly INVISIBLE. Hiding it with GONE here would keep it hidden for good.
        llMusicBar.setVisibility(DbController.get().isHaveMusic() ? View.VISIBLE : View.INVISIBLE);
        if (DbController.get().isHaveMusic()) {
            UbcUtils.send(UbcUtils.DISPLAY, UbcUtils.TYPE.PlayBarDispaly.getType(), null);
        }
    }

    /**
     * Shows one content fragment and hides the previous one. A fragment is added on its first use
     * and only shown after that, so each fragment keeps its state across tab switches.
     * currentFragment always names the visible fragment; selecting the one already shown changes
     * nothing.
     */
    private void switchFragment(Fragment to) {
        if (to != currentFragment) {
            if (!to.isAdded()) {
                // hide and add (or show) go into the same committed transaction, so both changes
                // are applied together.
                transaction.hide(currentFragment).add(R.id.cl_content, to).commit();
            } else {
                transaction.hide(currentFragment).show(to).commit();
            }
            currentFragment = to;
        }
    }

    @Override
    public void onClick(View v) {
        // A fresh transaction is needed because switchFragment commits the field, and a committed
        // transaction cannot be reused. It is begun even for clicks that do not switch tabs.
        transaction = manager.beginTransaction();
        switch (v.getId()) {
            case R.id.tv_nav1:
                showItem(1);
                UbcUtils.send(UbcUtils.CLK, UbcUtils.TYPE.TopHomeClk.getType(), null);
                switchFragment(fileListFragment);
                break;
            case R.id.tv_nav2:
                showItem(2);
                UbcUtils.send(UbcUtils.CLK, UbcUtils.TYPE.TopAudio.getType(), null);
                switchFragment(musicListFragment);
                break;
            case R.id.tv_nav3:
                showItem(3);
                UbcUtils.send(UbcUtils.CLK, UbcUtils.TYPE.TopVideo.getType(), null);
                switchFragment(videoListFragment);
                break;
            case R.id.tv_nav4:
                showItem(4);
                UbcUtils.send(UbcUtils.CLK, UbcUtils.TYPE.TopPic.getType(), null);
                switchFragment(imageListFragment);
                // Called on every selection of the image tab, not only the first, after the switch
                // has been committed.
                imageListFragment.setPicList();
                break;
            case R.id.iv_back://返回按钮点击回调
                // The fragment goes up one level only when exitSecondDir() reports true and the
                // file list is the visible fragment. In every other case the back button sends the
                // app to the background.
                if (fileListFragment.exitSecondDir() && !fileListFragment.isHidden()) {
                    fileListFragment.ReturnToParentPage();
                } else {
                    toBackHome();
                }
                break;

            case R.id.iv_search:
                UbcUtils.send(UbcUtils.CLK,UbcUtils.TYPE.TopSearch.getType(),null);
                context.startActivity(new Intent(context, SearchActivity.class));
                break;
            case R.id.iv_perm:
                UbcUtils.send(UbcUtils.CLK, UbcUtils.TYPE.TopMy.getType(), null);
                toMenuDialog();
                break;
            case R.id.ll_music_bar:
                // isFastClick drops quick repeated taps, so a double tap does not start
                // MusicActivity twice.
                if (MyUtils.isFastClick()) return;
                MusicActivity.start(context);
                break;
            case R.id.iv_home_list:
                UbcUtils.send(UbcUtils.CLK, UbcUtils.TYPE.PlayListClk.getType(), null);
                toMusicListDialog();
                break;
            case R.id.iv_home_prev:
                UbcUtils.send(UbcUtils.CLK, UbcUtils.TYPE.PlayChange.getType(), null);
                AudioPlayer.get().prev();
                break;
            case R.id.iv_home_play:
                UbcUtils.send(UbcUtils.CLK, UbcUtils.TYPE.PlayBegin.getType(), null);
                AudioPlayer.get().playPause();
                break;
            case R.id.iv_home_next:
                UbcUtils.send(UbcUtils.CLK, UbcUtils.TYPE.PlayChange.getType(), null);
                AudioPlayer.get().next();
                break;
            case R.id.iv_home_close:
                UbcUtils.send(UbcUtils.CLK, UbcUtils.TYPE.PlayClose.getType(), null);
                // The AudioTime flow is ended only when one is running. onEvent starts a new flow
                // on the next accepted event whenever audioflow is null.
                if (UbcUtils.audioflow != null) {
                    UbcUtils.Flowend(UbcUtils.TYPE.AudioTime.getType());
                }
                // Clears the player queue and hides the bar with INVISIBLE, so a later MusicEvent
                // brings it back.
                AudioPlayer.get().deleteAll();
                llMusicBar.setVisibility(View.INVISIBLE);
                break;
        }
    }

    private void toBackHome() {
        // Glide requires clearDiskCache to run off the main thread and clearMemory to run on it,
        // which is why the two calls run on different threads.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(context).clearDiskCache();
            }
        }).start();
        Glide.get(HomeActivity.this).clearMemory();
        //上报UBC

        UbcUtils.Flowend(UbcUtils.TYPE.WpTime.getType());
        // The task goes to the background and the activity is not finished, so onDestroy does not
        // run here and playback can continue.
        moveTaskToBack(true);
    }

    private void toMusicListDialog() {
        // With no loaded track the list button does nothing.
        if (AudioPlayer.get().getMusicItemInfo() == null) {
            return;
        }
        Dialog dialog = new MusicListDialog.Builder(this)
                .create();
        dialog.show();
    }


    private void updateRecy(final BaseQuickAdapter adapter, RecyclerView.LayoutManager ml) {

    }


    private void toRequestHome() {
        List<HomeBean> list = new ArrayList<HomeBean>();
        for (int i = 0; i < 10; i++) {
            list.add(new HomeBean());
        }
        final HomeAdapter homeAdapter = new HomeAdapter(R.layout.item_home, list);
    }

    private void toMenuDialog() {
        MenuDialog.Builder menuDialog = new MenuDialog.Builder(this);
        handleLogic(menuDialog);
    }

    /**
     * The dialog is created and shown first, and the views are then taken from the builder's
     * layout. Avatar and name are filled in only when showUsername has already stored a user;
     * otherwise the layout's defaults stay.
     */
    private void handleLogic(MenuDialog.Builder menuDialog) {
        Dialog dialog = menuDialog
                .create();
        dialog.show();//构造显示


        View layout = menuDialog.getLayout();
        ivUserImg = layout.findViewById(R.id.iv_img);
        tvUserName = layout.findViewById(R.id.tv_user_name);
        if (userInfo != null) {
            Glide.with(context).load(userInfo.getAvatarUrl()).apply(bitmapTransform(new CircleCrop())).into(ivUserImg);
            tvUserName.setText(TextUtils.isEmpty(userInfo.getBaiduName()) ? userInfo.getNetdiskName() : userInfo.getBaiduName());//百度名为空时显示网盘名
        }

        // Shared by both menu entries. It dismisses mCustomPopWindow when one is set, then
        // dispatches on the clicked view's id.
        View.OnClickListener listen = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCustomPopWindow != null) {
                    mCustomPopWindow.dissmiss();
                }
                switch (view.getId()) {
                    case R.id.tv_help:
                        // 获取身份信息，并回调生成二维码
                        homePresenter.RequestQRdata(true);

                        break;
                    case R.id.tv_exit:
                        UbcUtils.send(UbcUtils.CLK,UbcUtils.TYPE.MyExit.getType(),null);
                        // The menu dialog is destroyed before the confirmation appears, so only
                        // the confirmation is left on screen.
                        menuDialog.destroy();
                        toExitDialog();
                        break;
                }
            }
        };
        layout.findViewById(R.id.tv_help).setOnClickListener(listen);
        layout.findViewById(R.id.tv_exit).setOnClickListener(listen);
    }


    private void toHelpDialog(Bitmap bitmap) {
        // When the help dialog already exists, only its bitmap changes, so repeated QR requests
        // refresh the open dialog instead of stacking new ones.
        if (Feedback.isExist()) {
            Feedback.setBitmap(bitmap);
            return;
        }
        Dialog dialog = Feedback.setTitle("帮助与反馈")
                .setTips("扫码咨询客服或意见反馈")
                .setQrImage(bitmap)
                .create();
        dialog.show();
        // 重新刷新二维码
        Feedback.getQrImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                homePresenter.RequestQRdata(true);
            }
        });
    }

    private void toExitDialog() {
        Dialog dialog = new CommonDialog.Builder(HomeActivity.this)
                .setTitle("确定退出当前登录账号？")
                .setButtonClickListener(new CommonDialog.OnCommClickListener() {
                    @Override
                    public void onConfirmClick() {
                        UbcUtils.send(UbcUtils.CLK,UbcUtils.TYPE.MyExitSure.getType(),null);
                        // Only confirming logs out; cancelling just closes the dialog.
                        SapiAccountManager.getInstance().logout();
                    }

                    @Override
                    public void onCancleClick() {

                    }
                }).create();
        dialog.show();
    }

    @Override
    public void showFile(FileBean beanList) {

    }

    @Override
    public void showUsername(UserInfo user) {
        // The user is stored for handleLogic, which reads it each time the menu opens. The avatar
        // is loaded into the top-bar icon with a circle crop.
        this.userInfo = user;
        Glide.with(context).load(user.getAvatarUrl()).apply(bitmapTransform(new CircleCrop())).into(ivPerm);
        VipType = user.getVipType();
        MyUtils.setUserType(VipType);
    }

    @Override
    public void logoutSuccess() {

    }


    /**
     * Clears all four tab highlights and hides the path bar, then selects the given tab. Any value
     * other than 1 to 4, such as the 0 used by showDir, leaves every tab unselected.
     */
    public void showItem(int position) {
        line1.setVisibility(View.GONE);
        line2.setVisibility(View.GONE);
        line3.setVisibility(View.GONE);
        line4.setVisibility(View.GONE);
        tvNav1.setSelected(false);
        tvNav2.setSelected(false);
        tvNav3.setSelected(false);
        tvNav4.setSelected(false);
        llPath.setVisibility(View.GONE);
        switch (position) {
            case 1:
                line1.setVisibility(View.VISIBLE);
                tvNav1.setSelected(true);
                break;
            case 2:
                line2.setVisibility(View.VISIBLE);
                tvNav2.setSelected(true);
                break;
            case 3:
                line3.setVisibility(View.VISIBLE);
                tvNav3.setSelected(true);
                break;
            case 4:
                line4.setVisibility(View.VISIBLE);
                tvNav4.setSelected(true);
                break;
        }
    }

    @Override
    public void onBufferingUpdate(int percent) {

    }

    @Override
    public void onChange(MusicItemInfo info) {
        // A null track is ignored, which also covers the case where initMusicBar runs before
        // anything has been played.
        if (info == null) {
            return;
        }
        tvMusicName.setText(info.getFilename());
        // Preparing counts as playing, so the button shows its playing state while a track is
        // still loading.
        ivPlay.setSelected(AudioPlayer.get().isPlaying() || AudioPlayer.get().isPreparing());
    }

    @Override
    public void onPlayerStart() {
        ivPlay.setSelected(true);
    }

    @Override
    public void onPlayerPause() {
        ivPlay.setSelected(false);
    }

    @Override
    public void onPublish(long progress) {

    }

    @Override
    public void onClearAll() {
        // INVISIBLE, as in initMusicBar, so onEvent can show the bar again.
        llMusicBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key always sends the app to the background and consumes the event, so this
        // activity is never finished by the back key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            toBackHome();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes what init registered (EventBus, player listener, presenter view), then shuts the
        // player down and ends the WpTime flow.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        AudioPlayer.get().removeOnPlayEventListener(this);
        if (mCustomPopWindow != null) {
            mCustomPopWindow.dissmiss();
        }
        homePresenter.detachView();
        // The shared player is destroyed together with this activity, so playback does not outlive
        // it.
        AudioPlayer.get().destory();
        UbcUtils.Flowend(UbcUtils.TYPE.WpTime.getType());
    }

    /**
     * Clears and refills the shared static list rather than replacing it, so any code holding a
     * reference to imageListItems sees the new items.
     */
    public static void setImageListItems(Context context, List<ImageListItem> imageList) {
        imageListItems.clear();
        imageListItems.addAll(imageList);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MusicEvent event) {
        // Error, delete and mode events are dropped before anything else, so they neither reveal
        // the music bar nor start the listening-time flow.
        if (event.getType() == MusicEvent.TYPE_DELETE || event.getType() == MusicEvent.TYPE_ERROR || event.getType() == MusicEvent.TYPE_MODE) {
            return;
        }
        //音乐条关闭时，播放时重新显示并上报
        if (llMusicBar.getVisibility() == View.INVISIBLE) {
            llMusicBar.setVisibility(View.VISIBLE);
            Log.e("bar", "音乐条出现" + event.getType());
            UbcUtils.send(UbcUtils.DISPLAY, UbcUtils.TYPE.PlayBarDispaly.getType(), null);
        }
        // Reported for each event that gets past the filter above, TYPE_PREPARED included.
        ReportUtils.report(context, false, true);


        if (UbcUtils.audioflow == null) {
            //开始计时
            UbcUtils.beginFlow(UbcUtils.TYPE.AudioTime.getType());
        }

        // TYPE_PREPARED still reveals the bar, reports, and starts the timing flow above, but
        // queues no music.
        if (event.getType() == MusicEvent.TYPE_PREPARED) {
            return;
        } else if (event.getType() == MusicEvent.TYPE_BROADCAST) {
            eventType = event.getType();
            // An empty or null item list is skipped, but eventType has already been changed.
            if (event.getItems() != null && event.getItems().size() > 0) {
                isVideo = false;
                position = event.getPosition();
                // BROADCAST uses the event's position as is; no fs_id lookup is done.
                AudioPlayer.get().addAndPlay(getMusicListByBroad(event.getItems()), position, isVideo);
            }
        } else if (event.getType() == MusicEvent.TYPE_ALLAUDIO) {
            eventType = event.getType();
            if (event.getAllListItem() != null) {
                isVideo = false;
                position = event.getPosition();
                // The event's position must be a valid index into the list, or get() throws before
                // playback starts. The id at that index is kept in fs_id for later lookups.
                fs_id = event.getAllListItem().get(event.getPosition()).getFs_id();
                AudioPlayer.get().addAndPlay(getMusicListByList(event.getAllListItem()), position, isVideo);
            }
        } else if (event.getType() == MusicEvent.TYPE_CATEGORY) {// 获取该分类下的音乐列表
            fs_id = event.getFs_id();
            // Nothing is played yet. The presenter fetches the list for the parent folder of
            // catePath and returns it through dealCategoryListMusic, which replays it as a
            // CATEGORY_INFO event.
            homePresenter.getCategoryList(0, MyUtils.getParentPath(event.getCatePath()));
        } else if (event.getType() == MusicEvent.TYPE_CATEGORY_INFO) {// 播放全部
            eventType = event.getType();
            if (event.getAllListItem() != null) {
                fs_id = event.getFs_id();
                // The start index comes from the id stored in fs_id, not from the event's
                // position.
                position = getMusicPosition(event.getAllListItem());
                isVideo = event.isVideo();
                AudioPlayer.get().addAndPlay(getMusicListByList(event.getAllListItem()), position, isVideo);
            }
        } else if (event.getType() == MusicEvent.TYPE_DLINK) {
            // Asks for details of this single id. The result arrives in playMusic.
            homePresenter.getMusicInfo(new String[]{String.valueOf(event.getFs_id())});
        }
    }

    /**
     * Scans the whole list and keeps the last index whose id matches fs_id. Example: ids [5, 7, 9]
     * with fs_id 7 give 1. With no match, the previous position is returned unchanged.
     */
    private int getMusicPosition(List<VideoListItem> listDTOList) {
        for (int i = 0; i < listDTOList.size(); i++) {
            if (listDTOList.get(i).getFs_id() == fs_id) {
                position = i;
            }
        }
        return position;
    }

    /**
     * fsId comes as a string here and is parsed with Long.parseLong, which throws
     * NumberFormatException for a non-numeric value. Only name, id and path are copied.
     */
    private List<MusicItemInfo> getMusicListByBroad(List<BroadcastFileListResult.ListDTO> listDatas) {
        List<MusicItemInfo> listData = new ArrayList<>();
        for (BroadcastFileListResult.ListDTO disk : listDatas) {
            MusicItemInfo music = new MusicItemInfo();
            music.setFilename(disk.getServerFilename());
            music.setFs_id(Long.parseLong(disk.getFsId()));
            music.setPath(disk.getPath());
            listData.add(music);
        }
        return listData;
    }

    /**
     * Copies only filename, fs_id and path into each MusicItemInfo, keeping the order of the input
     * list.
     */
    private List<MusicItemInfo> getMusicListByList(List<VideoListItem> listDatas) {
        List<MusicItemInfo> listData = new ArrayList<>();
        for (VideoListItem disk : listDatas) {
            MusicItemInfo music = new MusicItemInfo();
            music.setFilename(disk.getServer_filename());
            music.setFs_id(disk.getFs_id());
            music.setPath(disk.getPath());
            listData.add(music);
        }
        return listData;
    }

    /**
     * 最多长度为100的数组
     */
    private String[] getFsIDArrayByVideoList(List<VideoListItem> listDatas) {
        // The array is capped at 100 entries and the loop breaks after index 99. Example: 150
        // items fill indexes 0 to 99; 40 items give an array of length 40.
        String[] result = new String[listDatas.size() > 99 ? 100 : listDatas.size()];
        for (int i = 0; i < listDatas.size(); i++) {
            result[i] = String.valueOf(listDatas.get(i).getFs_id());
            if (i == 99) break;
        }
        return result;
    }

    /**
     * 最多长度为100的数组
     */
    private String[] getFsIDArrayByBroadList(List<BroadcastFileListResult.ListDTO> listData) {
        // Same cap of 100 as for the video list. Example: 120 items give 100 ids, taken from the
        // first 100 items.
        String[] result = new String[listData.size() > 99 ? 100 : listData.size()];
        for (int i = 0; i < listData.size(); i++) {
            result[i] = String.valueOf(listData.get(i).getFsId());
            if (i == 99) break;
        }
        return result;
    }

    @Override
    public void playMusic(SearchFileResult musicInfo) {
        // A null result, a null list or an empty list only shows a toast, and the player is left
        // untouched.
        if (musicInfo == null || musicInfo.getList() == null || musicInfo.getList().size() <= 0) {
            MyUtils.toToast(R.string.empty_toast_1);
            return;
        }
        toDealPosition(musicInfo);
        // position is updated first, but playback starts from the download link of the first item
        // in the (possibly sorted) list.
        AudioPlayer.get().playByEvent(musicInfo.getList().get(0).getDlink());
    }

    /**
     * Only TYPE_ALLAUDIO lists are sorted, in ascending server modification time, before the
     * matching index is looked up. As in getMusicPosition, the last match wins and no match leaves
     * position as it was.
     */
    private void toDealPosition(SearchFileResult musicInfo) {
        if (eventType == MusicEvent.TYPE_ALLAUDIO) {
            Collections.sort(musicInfo.getList(), new Comparator<SearchFileItem>() {
                @Override
                public int compare(SearchFileItem o1, SearchFileItem o2) {
                    return (int) (o1.getServer_mtime() - o2.getServer_mtime());
                }
            });// 按照服务器时间进行排序
        }
        for (int i = 0; i < musicInfo.getList().size(); i++) {
            if (musicInfo.getList().get(i).getFs_id() == fs_id) {
                position = i;
            }
        }
    }

    /**
     * showItem(0) runs first to clear the tabs and hide the path bar. Any path other than "/" then
     * replaces the tab row with a path bar showing the text, for example "/music". The root path
     * "/" restores the tabs and selects tab 1.
     */
    public void showDir(String path) {
        showItem(0);
        if (!"/".equals(path)) {
            homeItem.setVisibility(View.GONE);
            llPath.setVisibility(View.VISIBLE);
            tvPath.setText(path);
        } else {
            homeItem.setVisibility(View.VISIBLE);
            llPath.setVisibility(View.GONE);
            showItem(1);
        }
    }

    /**
     * Media keys drive the shared player and return true, so they are consumed here. Every key
     * code is logged first, and all other keys go to the superclass.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        Log.e("onkeyup", "keycode：" + keyCode);
        switch (keyCode) {
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE: {
                Log.e("onkeyup", "键盘输入 播放以及暂停");
                AudioPlayer.get().playPause();
                return true;

            }
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS: {
                Log.e("onkeyup", "键盘输入 上一首");
                AudioPlayer.get().prev();
                return true;
            }
            case KeyEvent.KEYCODE_MEDIA_STOP: {
                Log.e("onkeyup", "键盘输入 停止");
                AudioPlayer.get().stopPlayer();
                return true;
            }
            case KeyEvent.KEYCODE_MEDIA_NEXT: {
                Log.e("onkeyup", "键盘输入 下一首");
                AudioPlayer.get().next();
                return true;
            }
            default:
                return super.onKeyUp(keyCode, event);
        }
    }
}

/*
 * Drives a full-screen audio playback screen that mirrors the shared AudioPlayer singleton and
 * sends user actions back to it. init copies the current track, play mode and rate into the views,
 * then registers this screen as a player listener, so later changes arrive through onChange,
 * onPlayerStart, onPlayerPause, onPublish and onClearAll. The seek bar's max is the track duration
 * and its progress the position, both in milliseconds as generateTime divides by 1000, so no
 * scaling is needed between them. EventBus messages refresh the mode icon and list count, and
 * onDestroy undoes the listener, animator and EventBus setup.
 */
package com.baidu.netdisk.car.ui.music;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.netdisk.car.R;
import com.baidu.netdisk.car.adapter.VideoPlayerSettingAdapter;
import com.baidu.netdisk.car.api.ApiService;
import com.baidu.netdisk.car.api.ApiUtil;
import com.baidu.netdisk.car.api.RetrofitUtils;
import com.baidu.netdisk.car.bean.MusicEvent;
import com.baidu.netdisk.car.bean.UserInfo;
import com.baidu.netdisk.car.bean.VideoPlayerSettingItem;
import com.baidu.netdisk.car.common.mvpbase.BaseActivity;
import com.baidu.netdisk.car.dialog.MusicListDialog;
import com.baidu.netdisk.car.media.AudioPlayer;
import com.baidu.netdisk.car.media.MusicItemInfo;
import com.baidu.netdisk.car.media.OnPlayerEventListener;
import com.baidu.netdisk.car.media.PlayModeEnum;
import com.baidu.netdisk.car.utils.MyUtils;
import com.baidu.netdisk.car.utils.UbcUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MusicActivity extends BaseActivity implements MusicContract.View, OnPlayerEventListener {
    @BindView(R.id.iv_play)
    ImageView ivPlay;
    @BindView(R.id.iv_previous)
    ImageView ivPrevious;
    @BindView(R.id.iv_next)
    ImageView ivNext;
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.iv_mode)
    ImageView ivMode;
    @BindView(R.id.iv_back)
    ImageView ivBack;

    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.tv_vip_free)
    TextView tvVipFree;

    @BindView(R.id.iv_list)
    ImageView ivList;
    @BindView(R.id.tv_list_count)
    TextView tvListCount;

    @BindView(R.id.tv_speed)
    TextView tvSpeed;
    @BindView(R.id.seek_bar)
    SeekBar seekBar;

    @BindView(R.id.rv_play_rate)
    RecyclerView rvPlayRate;

    @BindView(R.id.cl_nav1)
    ConstraintLayout clNav1;
    @BindView(R.id.cl_nav2)
    ConstraintLayout clNav2;
    @BindView(R.id.cl_nav3)
    ConstraintLayout clNav3;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;

    @BindView(R.id.cl_content)
    View clContent;

    @BindView(R.id.rl_left)
    RelativeLayout rLeft;
    @BindView(R.id.cl_right)
    FrameLayout clRight;
    @BindView(R.id.fl_rate)
    FrameLayout flRate;

    /**
     * The five speed options; click positions index this list directly, which works because the
     * adapter is built on this same list.
     */
    private List<VideoPlayerSettingItem> playRateSettingItems;
    private VideoPlayerSettingAdapter videoPlayerSettingAdapter;

    private ApiUtil apiUtil;
    private MusicPresenter musicPresenter;
    /**
     * Spins the cover icon while playing; set to null in onDestroy, and toggleAnim checks for
     * that.
     */
    private ObjectAnimator objectAnimator;

    /**
     * Plain explicit intent with no extras; the screen reads everything it shows from AudioPlayer.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, MusicActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 全屏设置，隐藏窗口所有装饰
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Needed for onEvent to receive MusicEvent posts; balanced by the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void createPresenter() {
        // The presenter is attached here and detached in onDestroy.
        apiUtil = new ApiUtil(RetrofitUtils.get().retrofit().create(ApiService.class));
        musicPresenter = new MusicPresenter(apiUtil);
        musicPresenter.attachView(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_music_audio;
    }

    /**
     * initAnimation must run before onChangeImpl, because onChangeImpl calls toggleAnim or
     * pauseAnim and pauseAnim uses the animator without a null check; the listener is added only
     * after the first manual refresh.
     */
    @Override
    public void init() {
        initSeek();
        initPlayMode();
        initPlaySpeed();
        initAnimation();

        onChangeImpl(AudioPlayer.get().getPlayMusic());
        AudioPlayer.get().addOnPlayEventListener(this);
    }

    private void initPlaySpeed() {
        playRateSettingItems = new ArrayList<>();
        // The first value is the name that setCheckedName matches on, the second the rate passed
        // to the player, the third the label shown on tvSpeed.
        playRateSettingItems.add(new VideoPlayerSettingItem("0.75倍", 0.75f, "x0.75", true));
        playRateSettingItems.add(new VideoPlayerSettingItem("正常", 1f, "x1", false));
        playRateSettingItems.add(new VideoPlayerSettingItem("1.25倍", 1.25f, "x1.25", true));
        playRateSettingItems.add(new VideoPlayerSettingItem("1.5倍", 1.5f, "x1.5", true));
        playRateSettingItems.add(new VideoPlayerSettingItem("2倍", 2f, "x2", true));
        videoPlayerSettingAdapter = new VideoPlayerSettingAdapter(R.layout.item_video_player_setting, playRateSettingItems);
        rvPlayRate.setLayoutManager(new LinearLayoutManager(context));
        rvPlayRate.setAdapter(videoPlayerSettingAdapter);
        videoPlayerSettingAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                VideoPlayerSettingItem item = playRateSettingItems.get(position);
                // The event carries the short label, e.g. "x1.25".
                UbcUtils.send(UbcUtils.CLK, UbcUtils.TYPE.AudioSpeed.getType(), new UbcUtils.Ext(item.getValue(), null, null, null, null));
                AudioPlayer.get().setRate(item.getRate());
                tvSpeed.setText(item.getValue());
                videoPlayerSettingAdapter.setCheckedName(item.getName());
                // Closes the panel after a choice, as a tap outside it does through
                // dispatchTouchEvent.
                flRate.setVisibility(View.GONE);
            }
        });

        // Exact float equality is used; 0.75, 1.25, 1.5 and 2 are exact binary fractions, so rates
        // set from these items match. A rate not in the list leaves tvSpeed and the checked item
        // as they were.
        if (AudioPlayer.get().getPlayRate() == 0.75f) {
            tvSpeed.setText("x0.75");
            videoPlayerSettingAdapter.setCheckedName("0.75倍");
        } else if (AudioPlayer.get().getPlayRate() == 1f) {
            tvSpeed.setText("x1");
            videoPlayerSettingAdapter.setCheckedName("正常");
        } else if (AudioPlayer.get().getPlayRate() == 1.25f) {
            tvSpeed.setText("x1.25");
            videoPlayerSettingAdapter.setCheckedName("1.25倍");
        } else if (AudioPlayer.get().getPlayRate() == 1.5f) {
            tvSpeed.setText("x1.5");
            videoPlayerSettingAdapter.setCheckedName("1.5倍");
        } else if (AudioPlayer.get().getPlayRate() == 2) {
            tvSpeed.setText("x2");
            videoPlayerSettingAdapter.setCheckedName("2倍");
        }
    }

    //拖动进度条期间不根据播放进度更新进度条
    private boolean isDraggingProgress;

    private void initSeek() {
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                long duration = AudioPlayer.get().getAudioDuration();
                // Skips the division below when max is 0 or -1; a long division by zero would
                // throw.
                if (seekBar.getMax() == 0 || seekBar.getMax() == -1) {
                    return;
                }
                // Since max is normally the duration, this is usually just the progress: duration
                // 200000, max 200000, progress 50000 gives 50000 ms, shown as "00:50".
                long currentTime = duration * progress / seekBar.getMax();
                tvStartTime.setText(generateTime(currentTime));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isDraggingProgress = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Cleared first so onPublish resumes moving the bar after the seek.
                isDraggingProgress = false;
                long duration = AudioPlayer.get().getAudioDuration();
                // Float arithmetic then truncation to int milliseconds; duration 180000, progress
                // 90000, max 180000 seeks to 90000.
                AudioPlayer.get().seekTo((int) ((float) duration * seekBar.getProgress() / seekBar.getMax()));
                if (seekBar.getMax() == 0 || seekBar.getMax() == -1) {
                    return;
                }
                long currentTime = duration * seekBar.getProgress() / seekBar.getMax();
                tvStartTime.setText(generateTime(currentTime));
            }
        });
    }


    /**
     * 初始化播放模式
     */
    private void initPlayMode() {
        // The mode integer is used as the drawable level, so ivMode's drawable picks its icon by
        // that value.
        ivMode.setImageLevel(AudioPlayer.get().getMode());
    }

    private void initAnimation() {
        //旋转
        objectAnimator = ObjectAnimator.ofFloat(ivIcon, "rotation", 0, 360);
        //ObjectAnimator有关的属性动画的时长
        objectAnimator.setDuration(50000);
        //恒速插值器//匀速
        objectAnimator.setInterpolator(new LinearInterpolator());
        //无限重复
        objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
    }

    /**
     * Returns with the views untouched when there is no current item; apart from the filename,
     * every value shown is read from AudioPlayer, not from info.
     */
    private void onChangeImpl(MusicItemInfo info) {
        if (info == null) {
            return;
        }
        UbcUtils.send(UbcUtils.DISPLAY, UbcUtils.TYPE.AudioDisp.getType(), new UbcUtils.Ext(null, null, null, info.getFilename(), null));
        tvName.setText(info.getFilename());
        //设置进度条的总长和当前进度
        seekBar.setMax((int) AudioPlayer.get().getAudioDuration());
        seekBar.setProgress((int) AudioPlayer.get().getAudioPosition());
        //设置歌曲的总时长
        tvEndTime.setText(generateTime(AudioPlayer.get().getAudioDuration()));
        //设置歌曲的当前播放时间
        tvStartTime.setText(generateTime(AudioPlayer.get().getAudioPosition()));
        // Caps the badge: 150 items shows "99+", 42 shows "42".
        if (AudioPlayer.get().getInfoCount() > 99) {
            tvListCount.setText("99+");
        } else {
            tvListCount.setText(String.valueOf(AudioPlayer.get().getInfoCount()));
        }
        // Preparing counts as playing, so the icon and spin start before sound is heard;
        // toggleAnim restarts the spin from 0° on each refresh.
        if (AudioPlayer.get().isPlaying() || AudioPlayer.get().isPreparing()) { //播放状态
            ivPlay.setSelected(true);
            toggleAnim();
        } else {
            ivPlay.setSelected(false);
            pauseAnim();
        }
    }

    /**
     * 转换时间
     */
    private String generateTime(long time) {
        // Partial seconds are truncated. 3725000 ms gives 3725 s, so 1 h 2 min 5 s and "01:02:05";
        // 65000 ms has no hours and gives "01:05".
        int totalSeconds = (int) (time / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        return hours > 0 ?
                String.format("%02d:%02d:%02d", hours, minutes, seconds) : String.format("%02d:%02d", minutes, seconds);
    }

    @Override
    protected void onDestroy() {
        // Removed first so player callbacks stop reaching this screen while it is torn down.
        AudioPlayer.get().removeOnPlayEventListener(this);
        super.onDestroy();
        if (objectAnimator != null) {
            objectAnimator.cancel();
            objectAnimator = null;
        }
        //在onDestroy()中取消注册，结束Subscriber
        EventBus.getDefault().unregister(this);
        musicPresenter.detachView();
    }

    @OnClick({R.id.iv_play, R.id.iv_previous, R.id.iv_next, R.id.iv_mode, R.id.iv_list, R.id.iv_back, R.id.tv_speed})
    public void onClick(View view) {
        // When MyUtils.isFastClick reports a quick repeat, the tap is dropped for every button
        // here, back included.
        if (MyUtils.isFastClick()) {
            return;
        }
        // The mode button sends its event inside switchPlayMode; back and speed send none.
        switch (view.getId()) {
            case R.id.iv_play:
                UbcUtils.send(UbcUtils.CLK, UbcUtils.TYPE.AudioBegin.getType(), null);
                toPlay();
                break;
            case R.id.iv_previous:
                UbcUtils.send(UbcUtils.CLK, UbcUtils.TYPE.AudioChange.getType(), null);
                AudioPlayer.get().prev();
                break;
            case R.id.iv_next:
                UbcUtils.send(UbcUtils.CLK, UbcUtils.TYPE.AudioChange.getType(), null);
                AudioPlayer.get().next();
                break;
            case R.id.iv_list:
                UbcUtils.send(UbcUtils.CLK, UbcUtils.TYPE.AudioList.getType(), null);
                toMusicList();
                break;
            case R.id.iv_mode:
                switchPlayMode();
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_speed:
                // Shown here; hidden again by choosing a speed or by a tap outside the panel and
                // the button.
                flRate.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void toMusicList() {
        // No list dialog opens while the player has no current item.
        if (AudioPlayer.get().getMusicItemInfo() == null) {
            return;
        }
        new MusicListDialog.Builder(this).create().show();
    }

    private void switchPlayMode() {
        PlayModeEnum mode = PlayModeEnum.valueOf(AudioPlayer.get().getMode());
        // Cycles LOOP to SHUFFLE to SINGLE and back to LOOP, sending the event named after the new
        // mode; any other constant is written back unchanged.
        switch (mode) {
            case LOOP:
                UbcUtils.send(UbcUtils.CLK, UbcUtils.TYPE.AudioRandom.getType(), null);
                mode = PlayModeEnum.SHUFFLE;
                break;
            case SHUFFLE:
                UbcUtils.send(UbcUtils.CLK, UbcUtils.TYPE.AudioOne.getType(), null);
                mode = PlayModeEnum.SINGLE;
                break;
            case SINGLE:
                UbcUtils.send(UbcUtils.CLK, UbcUtils.TYPE.AudioCircle.getType(), null);
                mode = PlayModeEnum.LOOP;
                break;
        }
        // Stores the mode in the player first, then redraws the icon from the player's value.
        AudioPlayer.get().putMode(mode.value());
        initPlayMode();
    }

    private void toPlay() {
        AudioPlayer.get().playPause();
    }

    @Override
    public void onChange(MusicItemInfo info) {
        // Called by AudioPlayer on a track change; shares the same refresh path as init.
        onChangeImpl(info);
    }

    @Override
    public void onBufferingUpdate(int percent) {

    }

    /**
     * Cancel then start restarts the rotation at 0°, so each new track starts its spin from the
     * top.
     */
    private void toggleAnim() {
        if (objectAnimator != null) {
            objectAnimator.cancel();
            objectAnimator.start();
        }
    }

    /**
     * A paused animator still counts as running, so resume continues from the angle where
     * pauseAnim stopped it; otherwise start begins at 0°.
     */
    private void startAnim() {
        if (objectAnimator.isRunning()) {
            objectAnimator.resume();
        } else {
            objectAnimator.start();
        }
    }

    private void pauseAnim() {
        if (objectAnimator.isRunning()) {
            objectAnimator.pause();
        }
    }

    /**
     * Re-reads the duration at start so the bar max and end label match the track now playing.
     */
    @Override
    public void onPlayerStart() {
        ivPlay.setSelected(true);
        startAnim();
        seekBar.setMax((int) AudioPlayer.get().getAudioDuration());
        tvEndTime.setText(generateTime(AudioPlayer.get().getAudioDuration()));
    }

    @Override
    public void onPlayerPause() {
        ivPlay.setSelected(false);
        pauseAnim();
    }

    @Override
    public void onPublish(long progress) {
        // Ignored while the user drags so the thumb does not jump back under the finger.
        if (!isDraggingProgress) {
            seekBar.setProgress((int) progress);
        }
    }

    @Override
    public void onClearAll() {
        // The screen closes when the player's list is cleared.
        finish();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Acts only on the first touch of a gesture, and the event is always passed on, so the
        // touched view still gets its click.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {//获取触摸点坐标
            float x = event.getRawX();
            float y = event.getRawY();
            // Touches on tvSpeed are excluded so the panel it opens is not closed by the same tap.
            if (touchEventInView(flRate, x, y) || touchEventInView(tvSpeed, x, y)) {//判断触摸点是否在控件范围内
            } else {
                flRate.setVisibility(View.GONE);//点击倍速面板和倍速按钮之外的区域时隐藏倍速面板
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Compares raw screen coordinates against the view's on-screen box with inclusive edges and
     * measured size: a view at (100,200) sized 300x80 accepts x 100 to 400 and y 200 to 280; null
     * gives false.
     */
    private boolean touchEventInView(View v, float xInScreen, float yInScreen) {
        if (v == null) {
            return false;
        }
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        int right = x + v.getMeasuredWidth();
        int bottom = y + v.getMeasuredHeight();

        return yInScreen >= y && yInScreen <= bottom && xInScreen >= x && xInScreen <= right;
    }

    /**
     * Media keys act on key up and are consumed; any other key goes to the default handling.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        Log.e("onkeyup", "keycode：" + keyCode);
        switch (keyCode) {
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                Log.e("onkeyup", "键盘输入 播放以及暂停");
                AudioPlayer.get().playPause();
                return true;
            case KeyEvent.KEYCODE_MEDIA_STOP:
                Log.e("onkeyup", "键盘输入 停止");
                AudioPlayer.get().stopPlayer();
                return true;
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                Log.e("onkeyup", "键盘输入 下一首");
                AudioPlayer.get().next();
                return true;
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                Log.e("onkeyup", "键盘输入 上一首");
                AudioPlayer.get().prev();
                return true;
            default:
                return super.onKeyUp(keyCode, event);
        }
    }

    /**
     * Delivered on the main thread, so the views can be updated directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MusicEvent event) {
        // TYPE_MODE refreshes the play-mode icon. TYPE_DELETE refreshes the list count badge. All
        // other types are ignored.
        if (event.getType() == MusicEvent.TYPE_MODE) {
            initPlayMode();
        } else if (event.getType() == MusicEvent.TYPE_DELETE) {
            // The same 99+ cap as in onChangeImpl.
            if (AudioPlayer.get().getInfoCount() > 99) {
                tvListCount.setText("99+");
            } else {
                tvListCount.setText(String.valueOf(AudioPlayer.get().getInfoCount()));
            }
        }
    }

    @Override
    public void finish() {
        // Only defers to the default; the back button and onClearAll both close the screen through
        // here.
        super.finish();
    }

    @Override
    public void showUsername(UserInfo info) {

    }

    @Override
    public void showNoCollectView() {

    }
}

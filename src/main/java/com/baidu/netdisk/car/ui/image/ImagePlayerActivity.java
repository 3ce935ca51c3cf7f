/*
 * Shows the images in HomeActivity.imageListItems as a full-screen, swipeable pager with one
 * fragment per item, and can advance the pages automatically. init sets up two main-thread
 * handlers: one moves to the next page every SHOW_TIME ms and wraps back to the first, and the
 * other hides the top bar and play button DELAY ms after the last scroll or tap. The intent extra
 * "site" picks the starting page, and -1 means start at page 0 and begin playing at once. Touch
 * moves, image taps and the pause and stop callbacks cancel these runnables and clear the shared
 * isAutoScroll flag.
 */
package com.baidu.netdisk.car.ui.image;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.baidu.netdisk.car.R;
import com.baidu.netdisk.car.adapter.ImagePlayerAdapter;
import com.baidu.netdisk.car.bean.ImageListItem;
import com.baidu.netdisk.car.bean.MessageEvent;
import com.baidu.netdisk.car.common.mvpbase.BaseActivity;
import com.baidu.netdisk.car.dialog.LeadDialog;
import com.baidu.netdisk.car.ui.HomeActivity;
import com.baidu.netdisk.car.utils.SPUtils;
import com.baidu.netdisk.car.utils.UbcUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 轮播图片详情页面
 */
public class ImagePlayerActivity extends BaseActivity
    implements ImagePlayerContract.View, View.OnClickListener {

    @BindView(R.id.vp_imageplayer)
    ViewPager vpImageplayer;
    @BindView(R.id.play_btn)
    TextView playbtn;
    @BindView(R.id.tv_Image_title)
    TextView tvImageTitle;
    ImagePlayerAdapter imagePlayerAdapter;
    @BindView(R.id.ll_top)
    LinearLayout llTop;

    List<ImageListItem> data;
    @BindView(R.id.iv_back)
    ImageView ivBack;

    /**
     * Index of the page shown first, read from the intent. It is -2 when the extra is absent, and
     * -1 is replaced by 0 before autoplay starts.
     */
    private int site;
    /**
     * Milliseconds between automatic page advances, including the wait before the first advance.
     */
    private static final int SHOW_TIME = 3000;
    /**
     * Milliseconds of inactivity before the top bar and play button are hidden.
     */
    private static final int DELAY = 5000;
    private Handler autoScroll;
    private Runnable autoScrollRunnable;
    private Handler mantleHandler;
    List<Fragment> imageList;
    /**
     * Becomes true only after the runnable has advanced at least one page, so during the first
     * SHOW_TIME wait a drag does not cancel the pending advance. Every cancel path sets it back to
     * false.
     */
    private boolean isAutoScroll;

    private FragmentManager manager;
    /**
     * Holds the position carried by the last MessageEvent, and stays at -1 until one arrives.
     */
    private int needRemoveItemPosition = -1;
    private Runnable mantleRunanble;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_image_player;
    }

    @Override
    public void createPresenter() {
        imagePlayerPresenter = new ImagePlayerPresenter();
    }


    @Override
    public void init() {
        // Starts the photo-time flow only if none is running. onStop ends it, so the flow spans
        // one visible session.
        if (UbcUtils.photoflow==null){
            UbcUtils.beginFlow(UbcUtils.TYPE.PhotoTime.getType());
        }
        manager = getSupportFragmentManager();
        autoScroll = new Handler();
        mantleHandler = new Handler();
        mantleRunanble = new Runnable() {
            @Override
            public void run() {
                // Does nothing when the bar is already hidden, so a late or repeated run is
                // harmless.
                if (llTop.getVisibility()==View.VISIBLE){
                    llTop.setVisibility(View.GONE);
                    playbtn.setVisibility(View.GONE);
                }
            }
        };
        autoScrollRunnable = new Runnable() {
            @Override
            public void run() {
                // The size check keeps the modulo below from dividing by zero. For example, with 4
                // pages on index 3, (3+1)%4 = 0 returns to the first page.
                if (imageList.size() > 0) {
                    vpImageplayer.setCurrentItem((vpImageplayer.getCurrentItem() + 1) % imageList.size(), true);
                    // Reposts itself, so playback loops until something calls removeCallbacks on
                    // this runnable.
                    autoScroll.postDelayed(this, SHOW_TIME);
                    isAutoScroll = true;
                }
            }
        };
        // Swaps the pager's private Scroller through reflection, keeping the pager's own
        // interpolator, so every animated page change takes 1500 ms whatever duration the pager
        // asks for. If either field is missing, the error is printed and the default scroller
        // stays.
        try {
            Field field = ViewPager.class.getDeclaredField("sInterpolator");
            field.setAccessible(true);
            Scroller scroller = new Scroller(this, (Interpolator) field.get(vpImageplayer)) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int duration) {
                    super.startScroll(startX, startY, dx, dy, 1500);
                }
            };
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            mScroller.set(vpImageplayer, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ivBack.setOnClickListener(this);
        playbtn.setOnClickListener(this);
        createPresenter();
        EventBus.getDefault().register(this);
        imageList = new ArrayList<>();
        // The shared static list must already be filled and non-null, because its size is logged
        // right away.
        data = HomeActivity.imageListItems;
        Log.d("data长度为",data.size()+"");
        site = getIntent().getIntExtra("site",-2);

        // With -1, autoplay starts from the first page. Otherwise, if the first-use preference key
        // has never been stored, the overlay is hidden and the guidance dialog is shown instead.
        if (site==-1){
            site = 0;
            startPlay();
        }else {
            if (!SPUtils.contains(this,"isImageFirstUse")){
                llTop.setVisibility(View.GONE);
                playbtn.setVisibility(View.GONE);
                new LeadDialog.Builder(this)
                    .setDialogType(LeadDialog.Builder.IMAGE_LEAD)
                    .create()
                    .show();
            }
        }
        // Runs after site is settled, because showImage uses it for both the title and the
        // starting page.
        showImage();
    }

    ImagePlayerPresenter imagePlayerPresenter;


    @Override
    public void showImage() {
        // Appends the presenter's fragments, so imageList lines up index for index with data.
        imageList.addAll(imagePlayerPresenter.getImageViewList(this,data));
        imagePlayerAdapter = new ImagePlayerAdapter(manager,imageList);
        // A single image has nothing to advance to, so the play button stays hidden.
        if (data.size()==1){
            playbtn.setVisibility(View.GONE);
        }
        vpImageplayer.setAdapter(imagePlayerAdapter);
        tvImageTitle.setText(data.get(site).getFilename());
        vpImageplayer.setCurrentItem(site);
        vpImageplayer.setOffscreenPageLimit(1);
        vpImageplayer.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // Every scroll, manual or automatic, restarts the hide timer. Removing the pending
            // runnable first leaves only one queued.
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mantleHandler.removeCallbacks(mantleRunanble);
                mantleHandler.postDelayed(mantleRunanble,DELAY);
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the title in step with the page, using the same index in data as in the
                // fragment list.
                tvImageTitle.setText(data.get(position).getFilename());
                Log.d("当前页面是！", data.get(position).getFilename());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Starts the first hide countdown as soon as the pager is shown.
        mantleHandler.postDelayed(mantleRunanble,DELAY);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        needRemoveItemPosition = event.getPosition();
    }

    @Override
    public void addOtherImage() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.play_btn:
                UbcUtils.send(UbcUtils.CLK, UbcUtils.TYPE.PlayAuto.getType(),null);
                startPlay();
                break;
            // A tap on the image toggles the overlay. Showing it pauses autoplay and relabels the
            // button, and hiding it cancels the pending hide.
            case R.id.iv_imageplay:
                if (llTop.getVisibility()==View.GONE){
                    llTop.setVisibility(View.VISIBLE);
                    if (data.size()!=1){
                        playbtn.setVisibility(View.VISIBLE);
                    }
                    if (isAutoScroll){//点击停用播放
                        autoScroll.removeCallbacks(autoScrollRunnable);
                        isAutoScroll = false;
                        playbtn.setText("继续播放");
                    }
                    mantleHandler.postDelayed(mantleRunanble,DELAY);
                }else {
                    mantleHandler.removeCallbacks(mantleRunanble);
                    llTop.setVisibility(View.GONE);
                    playbtn.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_image_errorbtn://轮播空页面按钮
                finish();
                break;
        }

    }
    /**
     * Removes any queued advance before posting, so repeated presses never stack runnables. The
     * first page change comes SHOW_TIME ms later.
     */
    public void startPlay() {//播放流程
        llTop.setVisibility(View.GONE);
        playbtn.setVisibility(View.GONE);
        autoScroll.removeCallbacks(autoScrollRunnable);
        autoScroll.postDelayed(autoScrollRunnable, SHOW_TIME);
    }

    @Override
    public void onPause() {
        super.onPause();
        //页面停止状态 则停止滚动
        if (autoScroll != null){
            autoScroll.removeCallbacks(autoScrollRunnable);
            isAutoScroll = false;
        }
        if (mantleHandler!=null){
            mantleHandler.removeCallbacks(mantleRunanble);
        }
    }

    /**
     * Runs for every touch before the child views see it, so a drag anywhere pauses active
     * autoplay and brings back the overlay. The event is always passed on so the pager still
     * scrolls.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //手指滑动则停止自动播放，显示顶部栏并开始计算消失时间
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (autoScroll != null && isAutoScroll){
                    autoScroll.removeCallbacks(autoScrollRunnable);
                    isAutoScroll = false;
                    llTop.setVisibility(View.VISIBLE);
                    playbtn.setVisibility(View.VISIBLE);
                    playbtn.setText("继续播放");
                    mantleHandler.postDelayed(mantleRunanble,DELAY);
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Unlike onPause, this assumes init has run, because the handlers are used without null
     * checks. It also closes the photo-time flow opened in init.
     */
    @Override
    protected void onStop() {
        super.onStop();
        mantleHandler.removeCallbacks(mantleRunanble);
        autoScroll.removeCallbacks(autoScrollRunnable);
        isAutoScroll = false;
        if (UbcUtils.photoflow!=null){
            UbcUtils.Flowend(UbcUtils.TYPE.PhotoTime.getType());
        }
    }
}

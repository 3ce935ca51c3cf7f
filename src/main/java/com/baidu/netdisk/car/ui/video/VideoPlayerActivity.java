/*
 * Plays a network video full screen in landscape and drives its overlay controls. The path to play
 * comes from the presenter: init and each item change call getVideoInfo, and the presenter calls
 * back into play(). Player callbacks and a 500 ms main-thread timer keep the seek bar, the time
 * labels and the audio-only overlay fragment in step. Item changes go out as AskVideoInfoEvent and
 * come back as VideoInfoEvent or HidePlayListEvent on the event bus. currentTime, rateItem and
 * resolution carry the start offset, speed and stream format across reloads. A delayed runnable
 * hides the controls five seconds after they are shown.
 */
package com.baidu.netdisk.car.ui.video;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.baidu.netdisk.car.ActivityCollector;
import com.baidu.netdisk.car.R;
import com.baidu.netdisk.car.adapter.VideoPlayerSettingAdapter;
import com.baidu.netdisk.car.api.ApiService;
import com.baidu.netdisk.car.api.ApiUtil;
import com.baidu.netdisk.car.api.RetrofitUtils;
import com.baidu.netdisk.car.bean.AskVideoInfoEvent;
import com.baidu.netdisk.car.bean.HidePlayListEvent;
import com.baidu.netdisk.car.bean.VideoInfoEvent;
import com.baidu.netdisk.car.bean.VideoListItem;
import com.baidu.netdisk.car.bean.VideoPlayerSettingItem;
import com.baidu.netdisk.car.common.mvpbase.BaseActivity;
import com.baidu.netdisk.car.media.AudioPlayer;
import com.baidu.netdisk.car.media.MusicItemInfo;
import com.baidu.netdisk.car.media.OnPlayerEventListener;
import com.baidu.netdisk.car.utils.LogUtils;
import com.baidu.netdisk.car.utils.MyUtils;
import com.baidu.netdisk.car.utils.ToastUtils;
import com.baidu.netdisk.car.utils.UbcUtils;
import com.baidu.vast.IPlayer;
import com.baidu.vast.ISettingConstant;
import com.baidu.vast.VastView;
import com.baidu.vast.utils.VastLog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 视频播放界面
 */
public class VideoPlayerActivity extends BaseActivity implements VideoPlayerContract.View, OnPlayerEventListener, MusicAudioFragment.MusicAudioInterface {
    /**
     * Request code for the storage permission request made in init.
     */
    private static final int PERMISSION_REQUEST_CODE = 0;
    /**
     * Log tag for the audio-focus messages in focusChangeListener.
     */
    private static final String TAG = "VideoFocusUtils";

    /**
     * Intent extra key; init reads a Serializable VideoListItem under it and uses it at once, so
     * the extra must be present.
     */
    public static final String DATA = "DATA";

    @BindView(R.id.video_view)
    VastView mVideoView;
    @BindView(R.id.play_seek)
    SeekBar mPlaySeek;
    @BindView(R.id.duration)
    TextView mDuration;
    @BindView(R.id.cur_pos)
    TextView mCurPos;
    @BindView(R.id.cache_label)
    TextView mCacheState;
    @BindView(R.id.play_btn)
    ImageView mPlayBtn;
    @BindView(R.id.play_lay)
    View mRoot;
    @BindView(R.id.next_btn)
    ImageView nextBtn;
    @BindView(R.id.tv_play_list)
    TextView tvPlayList;
    @BindView(R.id.play_title)
    View mTitle;
    @BindView(R.id.play_ctrl)
    View mCtrl;
    @BindView(R.id.tv_rate_free)
    TextView tvRateFree;
    @BindView(R.id.back)
    View mBack;
    @BindView(R.id.tv_video_name)
    TextView tvVideoName;
    @BindView(R.id.ll_seek)
    View mSeek;
    @BindView(R.id.tv_load)
    TextView tvLoad;
    @BindView(R.id.tv_error1)
    TextView tvError1;
    @BindView(R.id.tv_error2)
    TextView tvError2;
    @BindView(R.id.load_view)
    View loadView;
    @BindView(R.id.ll_play_rate)
    LinearLayout llPlayRate;
    @BindView(R.id.ll_resolution)
    LinearLayout llResolution;
    @BindView(R.id.tv_play_rate)
    TextView tvPlayRate;
    @BindView(R.id.lv_play_rate)
    RecyclerView lvPlayRate;
    @BindView(R.id.tv_resolution)
    TextView tvResolution;
    @BindView(R.id.lv_resolution)
    RecyclerView lvResolution;
    @BindView(R.id.cl_listen)
    View clListen;
    @BindView(R.id.playlist_layout)
    View playlistLayout;
    @BindView(R.id.view_gradual1)
    View vGradual1;
    @BindView(R.id.view_gradual2)
    View vGradual2;
    @BindView(R.id.music_audio)
    View vMusicAudio;
    private FragmentTransaction transaction;
    private FragmentManager manager;
    private Handler mTimerHandle;
    private boolean isPrepared;
    /**
     * Path last handed to the player by play(); the hard-decode fallback reopens this same path in
     * software mode.
     */
    private String currentPath;
    private Dialog dialog;
    private VideoPlayerPresenter videoPlayerPresenter;
    /**
     * Item now playing; replaced when a VideoInfoEvent or a HidePlayListEvent carries a new item,
     * and read again on each reload and retry.
     */
    private VideoListItem videoListItem;
    private ApiUtil apiUtil;
    private VideoPlayListFragment videoPlayListFragment;
    private MusicAudioFragment musicAudioFragment;

    /**
     * requestWindowFeature only works before the content view is set, so this relies on the layout
     * being inflated after this call.
     */
    @Override
    public int getLayoutId() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        return R.layout.activity_video_player;
    }

    /**
     * Builds the API wrapper from the Retrofit ApiService and attaches this activity as the
     * presenter's view; onDestroy detaches it.
     */
    @Override
    public void createPresenter() {
        apiUtil = new ApiUtil(RetrofitUtils.get().retrofit().create(ApiService.class));
        videoPlayerPresenter = new VideoPlayerPresenter(apiUtil);
        videoPlayerPresenter.attachView(this);
    }

    /**
     * Setup order matters: rateItem is assigned before the first getVideoInfo, because play()
     * reads rateItem.getRate() without a null check. EventBus is registered here and unregistered
     * in onDestroy. Every player listener is attached before a media source is set.
     */
    @Override
    public void init() {
        if (UbcUtils.videoflow == null) {
            UbcUtils.beginFlow(UbcUtils.TYPE.VideoTime.getType());
        }
        hideBottomUIMenu();
        // Stand-alone 1x item, so a reload before any speed is picked still plays at normal speed.
        rateItem = new VideoPlayerSettingItem("正常", Float.valueOf("1"), "x1", false);
        // No null check follows, so a missing extra fails at the first getServer_filename call.
        videoListItem = (VideoListItem) getIntent().getSerializableExtra(DATA);
        mPlayBtn.setImageResource(R.drawable.play);
        AudioPlayer.get().setIsVideo(true);

        // The playlist fragment gets the starting item directly, before it is attached.
        videoPlayListFragment = new VideoPlayListFragment();
        videoPlayListFragment.videoListItem = videoListItem;

        musicAudioFragment = new MusicAudioFragment();
        musicAudioFragment.setMusicAudioInterface(this);

        // Both fragments go into their containers in one transaction. The audio overlay container
        // starts hidden and is shown by the listen button.
        manager = getSupportFragmentManager();
        transaction = manager.beginTransaction();
        transaction.add(R.id.playlist_layout, videoPlayListFragment);
        transaction.add(R.id.music_audio, musicAudioFragment);
        transaction.commit();

        // Registration lets onGetVideoInfo and onHidePlayList receive events on the main thread.
        EventBus.getDefault().register(this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // Main-looper handler shared by the progress timer and the control-hide runnable;
        // onDestroy clears both with removeCallbacksAndMessages(null).
        mTimerHandle = new Handler(getMainLooper());
        mCacheState.setVisibility(View.GONE);
        //定时刷新
        mTimerHandle.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skipped while the user drags the seek bar, so the player position does not
                // overwrite the thumb. mPlaySeeking is cleared again by seek completion, prepare
                // or play().
                if (!mPlaySeeking && mVideoView != null) {
                    //更新播放进度
                    long curPos = mVideoView.getCurrentPosition();
                    long duration = mVideoView.getDuration();
                    // The zero check keeps the division from failing before the duration is known.
                    // Example with a max of 100: curPos 30000, duration 120000 gives
                    // 100*30000/120000 = 25.
                    if (duration != 0) {
                        mPlaySeek.setProgress((int) (mPlaySeek.getMax() * curPos / duration));
                        musicAudioFragment.setProgress((int) (mPlaySeek.getMax() * curPos / duration));
                    }
                    mCurPos.setText(generateTime(curPos));
                    musicAudioFragment.setTvStartTime(generateTime(curPos));
                    mDuration.setText(generateTime(duration));
                    musicAudioFragment.setTvEndTime(generateTime(duration));

                    // The overlay's play icon follows the real player state on every tick, not
                    // only after button presses.
                    musicAudioFragment.setPlayIcon(mVideoView.isPlaying());
                }
                // Re-posts itself every 500 ms for the activity's lifetime; only onDestroy stops
                // it.
                mTimerHandle.postDelayed(this, 500);
            }

        }, 10);
        // finish() already stops and destroys the player, and destroyPlayer is then called again
        // on the same view.
        mBack.setOnClickListener(v -> {
            finish();
            mVideoView.destroyPlayer();
        });
        // Tapping the video toggles the controls. Hiding cancels the pending auto-hide and hides
        // them now. Showing schedules the hide for five seconds later. Either way an open speed or
        // resolution panel is closed.
        mRoot.setOnClickListener(v -> {
            if (mTitle.getVisibility() == View.VISIBLE) {
                toUpdateToggleRunnable(true);
                toToggleRootHide();
            } else {
                mTitle.setVisibility(View.VISIBLE);
                clListen.setVisibility(View.VISIBLE);
                mCtrl.setVisibility(View.VISIBLE);
                tvRateFree.setVisibility(View.VISIBLE);
                mSeek.setVisibility(View.VISIBLE);
                vGradual1.setVisibility(View.VISIBLE);
                vGradual2.setVisibility(View.VISIBLE);
                toUpdateToggleRunnable(false);
            }
            // These panels are closed on every tap, whichever way the controls were toggled.
            if (llPlayRate.getVisibility() == View.VISIBLE) {
                llPlayRate.setVisibility(View.GONE);
            }
            if (llResolution.getVisibility() == View.VISIBLE) {
                llResolution.setVisibility(View.GONE);
            }
        });
        //点击听
        clListen.setOnClickListener(view -> {
            // Switching to audio-only logs a click and starts the audio-time flow only when none
            // is open. The overlay gets the current title and play state before it animates in.
            UbcUtils.send(UbcUtils.CLK, UbcUtils.TYPE.VideToAudio.getType(), null);
            if (UbcUtils.audioflow == null) {
                UbcUtils.beginFlow(UbcUtils.TYPE.AudioTime.getType());
            }

            musicAudioFragment.setTvName(tvVideoName.getText().toString());
            musicAudioFragment.setPlayIcon(mVideoView.isPlaying());
            vMusicAudio.setVisibility(View.VISIBLE);
            musicAudioFragment.startAnim();
        });

        //初始化播放器
        mVideoView.initPlayer();
        //监听seek complete事件
        mVideoView.addListener(iSeekCompleteListener);
        //监听缓存进度事件
        mVideoView.addListener(mBufferingUpdateListener);
        // Buffering status sets isBufferingOn, which gates the cache-progress updates in
        // mBufferingUpdateListener.
        mVideoView.addListener(mBufferingStatusListener);

        // 开启统计功能
        mVideoView.setFrameShowStatsEnable(true);
        // The stats listeners only log through VastLog, except playError, which also hides the
        // loader and shows a toast.
        mVideoView.addListener(mFrameShowStatsListener);
        mVideoView.setVideoStutterStatsEnable(true);
        mVideoView.addListener(mVideoStutterStatsListener);
        mVideoView.setPlayErrorEnable(true);
        mVideoView.setOutSyncEnable(true);
        mVideoView.addListener(mOutSyncStatsListener);
        mVideoView.addListener(mPlayErrorStatsListener);
        mVideoView.addListener(mUserNumberStatsListener);
        mVideoView.addListener(mNetworkInfoStatsListener);
        mVideoView.addListener(mSummaryInfoStatsListener);
        // 硬解失败监听
        mVideoView.addListener(mHardDecodeErrorListener);
        // 网络异常监听
        mVideoView.addListener(mNetworkAbnormal);
        // 播放完成监听
        mVideoView.addListener(mCompletionListener);
        // 视频超分结果监听
        mVideoView.addListener(mSuperResolutionStatus);
        // 视频准备完成监听
        mVideoView.addListener(mPreparedListener);
        // Focus changes are handled by focusChangeListener, which pauses on any loss and resumes
        // only when the loss itself caused the pause.
        mVideoView.setAudioFocusChangeListener(focusChangeListener);
        // 设置媒体来源
        mVideoView.setMediaSource(ISettingConstant.MediaSourceEnum.NETDISK_SOURCE);
        // 设置日志等级
        mVideoView.setLogLevel(ISettingConstant.LogLevel.LT_DEBUG);
        // 设置窗口尺寸自适应
        mVideoView.setVastViewSizeMode(ISettingConstant.VastViewSizeMode.ASPECT_FIT_PARENT);
        // Logs a click, then toggles play and pause through toPlayPause.
        mPlayBtn.setOnClickListener(view -> {
            UbcUtils.send(UbcUtils.CLK, UbcUtils.TYPE.VideoBegin.getType(), null);
            toPlayPause();
        });

        //seekbar事件
        mPlaySeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                toProgressChanged(seekBar, progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                toOnStartTrackingTouch(seekBar);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                toOnStopTrackingTouch(seekBar);
            }
        });
        // Cancels the auto-hide and asks for the next item with the completion flag false, marking
        // it as a manual skip.
        nextBtn.setOnClickListener(view -> {
            UbcUtils.send(UbcUtils.CLK, UbcUtils.TYPE.VideoChange.getType(), null);
            toUpdateToggleRunnable(true);
            nextVideo(false);
        });
        tvPlayRate.setOnClickListener(v -> {
            toAudioSpeed();
        });
        // Retry after show400Error: asks again for the same item in the current resolution.
        tvError2.setOnClickListener(view -> videoPlayerPresenter.getVideoInfo(videoListItem, resolution));
        // Opens the speed panel. Title and controls become INVISIBLE so they keep their layout
        // space, while the gradients become GONE. toAudioSpeed does the same steps.
        tvRateFree.setOnClickListener(view -> {
            mTitle.setVisibility(View.INVISIBLE);
            mCtrl.setVisibility(View.INVISIBLE);
            tvRateFree.setVisibility(View.INVISIBLE);
            llPlayRate.setVisibility(View.VISIBLE);
            vGradual1.setVisibility(View.GONE);
            vGradual2.setVisibility(View.GONE);
        });
        // Same pattern as the speed panel, but it opens the resolution list.
        tvResolution.setOnClickListener(view -> {
            mTitle.setVisibility(View.INVISIBLE);
            mCtrl.setVisibility(View.INVISIBLE);
            tvRateFree.setVisibility(View.INVISIBLE);
            llResolution.setVisibility(View.VISIBLE);
            vGradual1.setVisibility(View.GONE);
            vGradual2.setVisibility(View.GONE);
        });
        //设置日志等级
        mVideoView.setLogLevel(ISettingConstant.LogLevel.LT_DEBUG);

        // The request is only made when the permission is missing; nothing here waits for the
        // result.
        if (!hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
        }

        // The first load uses the same format string the resolution field starts with, so the
        // checked "流畅" entry matches what actually plays.
        videoPlayerPresenter.getVideoInfo(videoListItem, "M3U8_AUTO_480");
        tvVideoName.setText(videoListItem.getServer_filename());
        musicAudioFragment.setTvName(videoListItem.getServer_filename());
        // Picking a speed applies it to the player at once, updates the label and the overlay,
        // records it in rateItem for later reloads, and restores the controls with a five-second
        // auto-hide.
        VideoPlayerSettingAdapter rateAdapter = new VideoPlayerSettingAdapter(R.layout.item_video_player_setting, playRateSettingItems);
        rateAdapter.setOnItemClickListener((adapter, view, position) -> {
            toUpdateToggleRunnable(false);
            // rateItem now points at the list element, and every later play() or decode fallback
            // reapplies its rate.
            rateItem = playRateSettingItems.get(position);
            UbcUtils.send(UbcUtils.CLK, UbcUtils.TYPE.VideoSpeed.getType(), new UbcUtils.Ext(null, rateItem.getValue(), null, null, null));
            mVideoView.setPlayRate(rateItem.getRate());
            tvPlayRate.setText(rateItem.getName());
            musicAudioFragment.setTvSpeed(rateItem.getValue());
            rateAdapter.setCheckedName(rateItem.getName());
            adapter.notifyDataSetChanged();
            vGradual1.setVisibility(View.VISIBLE);
            vGradual2.setVisibility(View.VISIBLE);
            mTitle.setVisibility(View.VISIBLE);
            mCtrl.setVisibility(View.VISIBLE);
            tvRateFree.setVisibility(View.VISIBLE);
            llPlayRate.setVisibility(View.GONE);
        });
        lvPlayRate.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        lvPlayRate.setAdapter(rateAdapter);

        // The rate is the player multiplier, and the third field is the label sent to logging and
        // to the overlay speed text, for example 1.25 and "x1.25".
        playRateSettingItems.add(new VideoPlayerSettingItem("0.75倍", Float.valueOf("0.75"), "x0.75", true));
        playRateSettingItems.add(new VideoPlayerSettingItem("正常", Float.valueOf("1"), "x1", false));
        playRateSettingItems.add(new VideoPlayerSettingItem("1.25倍", Float.valueOf("1.25"), "x1.25", true));
        playRateSettingItems.add(new VideoPlayerSettingItem("1.5倍", Float.valueOf("1.5"), "x1.5", true));
        playRateSettingItems.add(new VideoPlayerSettingItem("2倍", Float.valueOf("2"), "x2", true));
        // Checked by display name, so the names in the list must be unique.
        rateAdapter.setCheckedName("正常");
        rateAdapter.notifyDataSetChanged();
        // Picking a resolution keeps playback position and speed. It stores the format, saves the
        // current position into currentTime, stops the player and requests new info; play() then
        // seeks back.
        VideoPlayerSettingAdapter resolutionAdapter = new VideoPlayerSettingAdapter(R.layout.item_video_player_setting, resolutionSettingItems);
        resolutionAdapter.setOnItemClickListener((adapter, view, position) -> {
            toUpdateToggleRunnable(true);
            VideoPlayerSettingItem videoPlayerSettingItem = resolutionSettingItems.get(position);
            UbcUtils.send(UbcUtils.CLK, UbcUtils.TYPE.VideoPixel.getType(), new UbcUtils.Ext(null, null, videoPlayerSettingItem.getValue(), null, null));
            // The chosen speed stays; a resolution item's own rate is 0.
            mVideoView.setPlayRate(rateItem.getRate());
            tvResolution.setText(videoPlayerSettingItem.getName());
            resolutionAdapter.setCheckedName(videoPlayerSettingItem.getName());
            adapter.notifyDataSetChanged();
            mTitle.setVisibility(View.VISIBLE);
            vGradual1.setVisibility(View.VISIBLE);
            vGradual2.setVisibility(View.VISIBLE);
            mCtrl.setVisibility(View.VISIBLE);
            tvRateFree.setVisibility(View.VISIBLE);
            llResolution.setVisibility(View.GONE);
            resolution = videoPlayerSettingItem.getValue();
            tvError1.setVisibility(View.GONE);
            tvError2.setVisibility(View.GONE);
            // Example: switching at 42000 ms stores 42000, and the next play() calls seekTo(42000)
            // on the new stream.
            currentTime = mVideoView.getCurrentPosition();
            mVideoView.stop();
            videoPlayerPresenter.getVideoInfo(videoListItem, resolution);
        });
        tvPlayList.setOnClickListener(v -> {
            UbcUtils.send(UbcUtils.CLK, UbcUtils.TYPE.VideoList.getType(), null);
            dealPlayList();
        });
        playlistLayout.setOnClickListener(v -> {
            toUpdateToggleRunnable(false);
            playlistLayout.setVisibility(View.GONE);
        });
        lvResolution.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        lvResolution.setAdapter(resolutionAdapter);

        // For these items getValue is the stream format passed to the presenter; the rate field is
        // unused for them.
        resolutionSettingItems.add(new VideoPlayerSettingItem("超高清", Float.valueOf("0"), "M3U8_AUTO_1080", false));
        resolutionSettingItems.add(new VideoPlayerSettingItem("高清", Float.valueOf("0"), "M3U8_AUTO_720", false));
        resolutionSettingItems.add(new VideoPlayerSettingItem("流畅", Float.valueOf("0"), "M3U8_AUTO_480", false));
        // Marks the third entry, whose value equals the initial resolution field.
        resolutionAdapter.setCheckedName("流畅");
        resolutionAdapter.notifyDataSetChanged();

        // Listens to the shared AudioPlayer so onChange and onClearAll can react; removed again in
        // onDestroy.
        AudioPlayer.get().addOnPlayEventListener(this);
    }

    /**
     * Shared by the playlist button and the audio overlay. An empty list only shows a toast and
     * leaves the panel hidden. Otherwise the auto-hide is cancelled while the list is open and the
     * list scrolls to the current entry.
     */
    private void dealPlayList() {
        if (videoPlayListFragment.getCategoryListItems().isEmpty()) {
            MyUtils.toToast(R.string.no_video_list);
            return;
        }
        toUpdateToggleRunnable(true);
        playlistLayout.setVisibility(View.VISIBLE);
        videoPlayListFragment.scroolToCurrentPosition();
    }

    /**
     * Stream format used for every reload. It starts at 480 and changes only through the
     * resolution picker.
     */
    private String resolution = "M3U8_AUTO_480";

    /**
     * Shows the loader; the decode flag picks the software-decode message used by the hard-decode
     * fallback instead of the normal loading text.
     */
    private void showLoading(boolean decode) {
        loadView.setVisibility(View.VISIBLE);
        tvLoad.setText(getResources().getString(decode ? R.string.layout_loading_decode : R.string.layout_loading_str));
    }

    /**
     * Decides by the player's real state, not the icon. Pausing ends the video-time flow and keeps
     * the controls visible. Playing opens the flow if needed and schedules the auto-hide. A -2
     * result rolls the UI back to paused and returns before the overlay is told it is playing.
     */
    private void toPlayPause() {
        if (mVideoView.isPlaying()) {
            if (UbcUtils.videoflow != null) {
                UbcUtils.Flowend(UbcUtils.TYPE.VideoTime.getType());
            }
            mPlayBtn.setImageResource(R.drawable.play);
            mVideoView.pause();
            toUpdateToggleRunnable(true);
            musicAudioFragment.setPlay(false, false);
        } else {
            // play() is used here to resume a prepared stream; play() in the contract method also
            // calls start first.
            int ret = mVideoView.play();
            if (UbcUtils.videoflow == null) {
                UbcUtils.beginFlow(UbcUtils.TYPE.VideoTime.getType());
            }
            // -2：音频通道被占用
            if (ret == -2) {
                ToastUtils.show(context, "音源通道被占用,请稍后再试!");
                mVideoView.pause();
                loadView.setVisibility(View.GONE);
                mPlayBtn.setImageResource(R.drawable.play);
                return;
            }
            mPlayBtn.setImageResource(R.drawable.pause);
            toUpdateToggleRunnable(false);
            musicAudioFragment.setPlay(true, false);
        }
    }

    /**
     * Only posts a request with the prev flag; whoever answers sends back the item to load.
     * currentTime is zeroed so that item starts from the beginning.
     */
    private void prevVideo() {
        AskVideoInfoEvent askVideoInfoEvent = new AskVideoInfoEvent();
        askVideoInfoEvent.setPrev(true);
        EventBus.getDefault().post(askVideoInfoEvent);
        currentTime = 0;
    }

    /**
     * Like prevVideo, but the flag records whether the request came from natural completion (true)
     * or a user skip (false).
     */
    private void nextVideo(boolean iscomple) {
        AskVideoInfoEvent askVideoInfoEvent = new AskVideoInfoEvent();
        askVideoInfoEvent.setComple(iscomple);
        EventBus.getDefault().post(askVideoInfoEvent);
        currentTime = 0;
    }

    /**
     * Wraps ContextCompat.checkSelfPermission; true only when the result is PERMISSION_GRANTED.
     */
    public boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Debug-only stats callbacks. They log their payload and change no state.
     */
    IPlayer.IFrameShowStatsListener mFrameShowStatsListener = (iPlayer, frameShow) -> {
        VastLog.d("StatsListener", "   frameShow =: " + frameShow);
    };
    IPlayer.IVideoStutterStatsListener mVideoStutterStatsListener = (iPlayer, videoStutter) -> {
        VastLog.d("StatsListener", "   videoStutter =: " + videoStutter);
    };
    /**
     * A playback error clears the loader so the screen does not stay in a loading state, then
     * shows the generic video error toast.
     */
    IPlayer.IPlayErrorStatsListener mPlayErrorStatsListener = (iPlayer, playError) -> {
        VastLog.d("StatsListener", "   playError =: " + playError);
        loadView.setVisibility(View.GONE);
        MyUtils.toToast(R.string.video_error);
    };
    IPlayer.IOutSyncStatsListener mOutSyncStatsListener = (iPlayer, outSync) -> {
        VastLog.d("StatsListener", "   outSync =: " + outSync);
    };
    IPlayer.IUserNumberStatsListener mUserNumberStatsListener = (iPlayer, userNumber) -> {
        VastLog.d("StatsListener", "   userNumber =: " + userNumber);
    };
    IPlayer.INetworkInfoStatsListener mNetworkInfoStatsListener = (iPlayer, networkStats) -> {
        VastLog.d("StatsListener", "   networkInfo =: " + networkStats);
    };
    IPlayer.ISummaryInfoStatsListener mSummaryInfoStatsListener = (iPlayer, summaryStats) -> {
        VastLog.d("StatsListener", "   summaryInfo =: " + summaryStats);
    };
    IPlayer.INetworkAbnormal mNetworkAbnormal = iPlayer -> {
        VastLog.d("StatsListener", "   INetworkAbnormal");
    };
    IPlayer.ISuperResolutionStatus mSuperResolutionStatus = (iPlayer, result, mode) -> {
        VastLog.d("ISuperResolutionStatus", "result=" + result + " mode=" + mode);
    };
    /**
     * Filled at the end of init, after the adapter has been created with this same list, so
     * notifyDataSetChanged is needed to show the entries.
     */
    private final List<VideoPlayerSettingItem> playRateSettingItems = new ArrayList<>();
    /**
     * Current speed choice. It must be non-null before play() runs, and init sets it first.
     */
    private VideoPlayerSettingItem rateItem;
    private final List<VideoPlayerSettingItem> resolutionSettingItems = new ArrayList<>();
    /**
     * Start offset in ms for the next play() or decode fallback. Set only on a resolution switch
     * and reset to 0 on prev, next, a new VideoInfoEvent or clearCurrentTime.
     */
    private long currentTime = 0;
    /**
     * On completion the bar is pinned to max, since the timer may not have reached the end, and
     * the next item is requested with the completion flag set.
     */
    IPlayer.ICompletionListener mCompletionListener = new IPlayer.ICompletionListener() {
        @Override
        public void onCompletion(IPlayer iPlayer) {
            VastLog.d("ICompletionListener", "play onCompletion");
            mPlaySeek.setProgress(mPlaySeek.getMax());
            musicAudioFragment.setProgress(mPlaySeek.getMax());
            //切换下一首
            nextVideo(true);
        }
    };
    /**
     * True from the start of a seek-bar drag until seek completion, prepare or a new play(). While
     * true the timer does not move the bar.
     */
    private boolean mPlaySeeking = false;
    IPlayer.ISeekCompleteListener iSeekCompleteListener = new IPlayer.ISeekCompleteListener() {
        @Override
        public void onSeekComplete(IPlayer iPlayer) {
            loadView.setVisibility(View.GONE);
            mPlaySeeking = false;
        }
    };
    /**
     * Set true by buffering status 0 and false by any other status. Only while it is true are
     * cache updates logged and written to the cache label.
     */
    private boolean isBufferingOn = false;
    IPlayer.IBufferingStatusListener mBufferingStatusListener = new IPlayer.IBufferingStatusListener() {
        @Override
        public void onBufferingStatus(IPlayer iPlayer, int status, int precent) {
            if (status == 0) {
                isBufferingOn = true;
                mCacheState.setVisibility(View.GONE);
            } else {
                isBufferingOn = false;
                mCacheState.setVisibility(View.GONE);
            }
        }
    };
    IPlayer.IBufferingUpdateListener mBufferingUpdateListener = new IPlayer.IBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(IPlayer iPlayer, int cachepos, int cachePercentage) {
            if (isBufferingOn) {
                VastLog.d("UpdateListener", "   cachePos =: " + cachepos + "   cachePercent="+cachePercentage);
                //缓存进度控制
                if (cachePercentage > 100) {
                    cachePercentage = 100;
                }
                // Percent is clamped to 100 first, so 137 would show as "进度:100%".
                mCacheState.setText(String.format("进度:%d%%", cachePercentage));
            }
        }
    };
    private final int mDecodeMode = 0;
    /**
     * Once prepared the loader hides and the seeking flag clears, even if a drag had set it.
     */
    IPlayer.IPreparedListener mPreparedListener = new IPlayer.IPreparedListener() {

        @Override
        public void onPrepared(IPlayer iMediaPlayer) {
            isPrepared = true;
            loadView.setVisibility(View.GONE);
            mPlaySeeking = false;
        }
    };
    /**
     * Only the MEDIACODEC_NOOUT error is handled. The player is stopped. If it is already in
     * software mode there is nothing left to try, so only a toast follows. Otherwise the same path
     * is reopened in software mode at the saved speed and offset.
     */
    IPlayer.IHardDecodeErrorListener mHardDecodeErrorListener =new IPlayer.IHardDecodeErrorListener() {
        @Override
        public void onHardDecodeError(IPlayer iPlayer, ISettingConstant.HardDecodeErrorType hardDecodeErrorType) {
            VastLog.d("StatsListener", "   IHardDecodeErrorListener type = " + hardDecodeErrorType);
            //硬解无输出时，切换到软解模式继续播
            if (ISettingConstant.HardDecodeErrorType.MEDIACODEC_NOOUT == hardDecodeErrorType) {
                //停止后重新设置filepath
                mVideoView.stop();
                // Checking the mode stops the fallback from looping: a software-mode failure ends
                // with the toast.
                if (mVideoView.getDecodeMode() == ISettingConstant.DecodeMode.DECODE_SW) {
                    MyUtils.toToast(R.string.video_decode_error);
                } else {
                    showLoading(true);
                    mVideoView.setFilePath(currentPath);
                    if (currentPath.endsWith(".m3u8")) mVideoView.setEnableCustomHls(true);
                    mVideoView.setDecodeMode(ISettingConstant.DecodeMode.DECODE_SW);
                    // A return of -2 means the audio channel is taken, as in play(). The player is
                    // paused, the loader hidden and the play icon shown so the UI does not stay in
                    // a loading or playing state.
                    int ret = mVideoView.start();
                    if (ret == -2) {
                        ToastUtils.show(VideoPlayerActivity.this.context, "音源通道被占用,请稍后再试!");
                        mVideoView.pause();
                        loadView.setVisibility(View.GONE);
                        mPlayBtn.setImageResource(R.drawable.play);
                        return;
                    }
                    if (rateItem != null)
                        mVideoView.setPlayRate(rateItem.getRate());
                    // Seeks to currentTime, the offset this source was started from, not the
                    // position reached before the failure.
                    mVideoView.seekTo(currentTime);
                    try {
                        mPlayBtn.setImageResource(R.drawable.pause);
                    } catch (Exception e) {
                    }
                }
            }
        }
    };
    /**
     * Set only when a focus loss pauses active playback, so regaining focus resumes only playback
     * the loss interrupted, not playback the user paused.
     */
    private boolean isInterrupt = false;
    /**
     * Held in a field so the same instance can be posted and later removed from mTimerHandle.
     */
    private final Runnable runnableToggleRootHide = () -> {
        toToggleRootHide();
    };

    /**
     * true cancels a pending auto-hide; false posts one for 5000 ms later. Showing the controls
     * uses false, and paths that hide them or open a panel use true.
     */
    private void toUpdateToggleRunnable(boolean isRemove) {
        if (isRemove) {
            mTimerHandle.removeCallbacks(runnableToggleRootHide);
        } else {
            mTimerHandle.postDelayed(runnableToggleRootHide, 5000);
        }
    }

    /**
     * Hides every overlay control with GONE. The speed and resolution panels are closed separately
     * by their own handlers.
     */
    private void toToggleRootHide() {
        mTitle.setVisibility(View.GONE);
        clListen.setVisibility(View.GONE);
        mCtrl.setVisibility(View.GONE);
        tvRateFree.setVisibility(View.GONE);
        mSeek.setVisibility(View.GONE);
        vGradual1.setVisibility(View.GONE);
        vGradual2.setVisibility(View.GONE);
    }

    /**
     * All three loss cases share one handler: each case has no break, so LOSS runs on through the
     * transient cases to the common pause block and logs all three messages.
     */
    IPlayer.IAudioFocusChangeListener focusChangeListener = new IPlayer.IAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            // Cases other than the three losses and AUDIOFOCUS_GAIN fall out of the switch with no
            // effect.
            switch (focusChange) {

                case AudioManager.AUDIOFOCUS_LOSS:
                    LogUtils.i(TAG, "onAudioFocusChange :AUDIOFOCUS_LOSS then pause");
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    LogUtils.i(TAG, "onAudioFocusChange :AUDIOFOCUS_LOSS_TRANSIENT then pause");
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    LogUtils.i(TAG, "onAudioFocusChange :AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK then pause");
                    if (mVideoView != null && mVideoView.isPlaying()) {
                        isInterrupt = true;
                        mVideoView.pause();
                    }
                    if (mPlayBtn != null)
                        mPlayBtn.setImageResource(R.drawable.play);
                    toUpdateToggleRunnable(true);
                    musicAudioFragment.setPlay(false, false);
                    break;
                // toPlayPause sees a paused player and resumes it, so the -2 audio-channel check
                // applies here too.
                case AudioManager.AUDIOFOCUS_GAIN:
                    LogUtils.i(TAG, "onAudioFocusChange :AUDIOFOCUS_GAIN then start");
                    if (isInterrupt) {
                        toPlayPause();
                        isInterrupt = false;
                    }
                    break;
            }
        }
    };

    /**
     * Callback with the stream path for the current item. It sets the path and hardware decode,
     * and returns early while the music screen is active. Otherwise it starts at currentTime with
     * the saved speed, rolls the UI back to paused on -2, and on success clears errors and
     * schedules the auto-hide.
     */
    @Override
    public void play(String filePath) {
        if (mVideoView == null)
            return;
        UbcUtils.send(UbcUtils.DISPLAY, UbcUtils.TYPE.VideoDisplay.getType(), new UbcUtils.Ext(null, null, null, null, videoListItem.getServer_filename()));
        //设置播放地址
        mVideoView.setFilePath(filePath);
        // HLS playlists get custom HLS handling, and the decode fallback repeats the same check.
        if (filePath.endsWith(".m3u8"))
            mVideoView.setEnableCustomHls(true);
        mVideoView.setDecodeMode(ISettingConstant.DecodeMode.DECODE_HW);
        // When returning here, the path is set but nothing starts and currentPath is not updated.
        if(ActivityCollector.getInstance().isMusicActivity()){
            //如果播放的是音频，则过滤播放请求
            return;
        }
        // The loader stays up until onPrepared or seek completion hides it.
        showLoading(false);
        isPrepared = false;
        currentPath = filePath;
        mVideoView.start();
        // Seeking right after start restores the offset saved by a resolution switch; after a
        // track change currentTime is 0.
        mVideoView.seekTo(currentTime);
        mPlayBtn.setImageResource(R.drawable.pause);
        // Speed is reapplied because each new source starts at the player default.
        mVideoView.setPlayRate(rateItem.getRate());
        int ret = mVideoView.play();
        if (ret == -2) {
            ToastUtils.show(context, "音源通道被占用,请稍后再试!");
            mVideoView.pause();
            loadView.setVisibility(View.GONE);
            mPlayBtn.setImageResource(R.drawable.play);
            return;
        }
        musicAudioFragment.setPlay(true, true);
        toUpdateToggleRunnable(false);
        tvError1.setVisibility(View.GONE);
        tvError2.setVisibility(View.GONE);
        mPlaySeeking = false;
    }

    /**
     * Switches to the item carried by the event: stops current playback, clears errors, requests
     * its info at the current resolution, updates both titles and starts it from 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetVideoInfo(VideoInfoEvent videoInfoEvent) {
        videoListItem = videoInfoEvent.getVideoListItem();

        mVideoView.stop();
        tvError1.setVisibility(View.GONE);
        tvError2.setVisibility(View.GONE);
        videoPlayerPresenter.getVideoInfo(videoListItem, resolution);
        tvVideoName.setText(videoListItem.getServer_filename());
        musicAudioFragment.setTvName(videoListItem.getServer_filename());

        currentTime = 0;
    }

    /**
     * Always closes the playlist and cancels the auto-hide. A null item means the list was
     * dismissed without a pick.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHidePlayList(HidePlayListEvent hidePlayListEvent) {
        playlistLayout.setVisibility(View.GONE);
        toUpdateToggleRunnable(true);
        // A picked item is loaded at the current resolution, the same way onGetVideoInfo loads
        // one.
        if (hidePlayListEvent.getVideoListItem() != null) {
            videoListItem = hidePlayListEvent.getVideoListItem();
            mVideoView.stop();
            tvError1.setVisibility(View.GONE);
            tvError2.setVisibility(View.GONE);
            videoPlayerPresenter.getVideoInfo(videoListItem, resolution);
            tvVideoName.setText(videoListItem.getServer_filename());
            musicAudioFragment.setTvName(videoListItem.getServer_filename());
        }
    }

    /**
     * Shows both error views; tvError2 acts as the retry button wired in init.
     */
    @Override
    public void show400Error() {
        tvError1.setVisibility(View.VISIBLE);
        tvError2.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBufferingUpdate(int percent) {

    }

    /**
     * Track changes from the shared AudioPlayer are ignored when either side is null or the file
     * ids match. Otherwise they go on to the playlist fragment.
     */
    @Override
    public void onChange(MusicItemInfo music) {
        if (music == null || videoListItem == null) return;
        // getFs_id() is unboxed with longValue(), so the comparison is by value, not by reference.
        if (music.getFs_id() == videoListItem.getFs_id().longValue()) {
            return;
        }
        if (videoPlayListFragment != null) {
            videoPlayListFragment.onChange(music);
        }
    }

    @Override
    public void onPlayerStart() {

    }

    @Override
    public void onPlayerPause() {

    }

    @Override
    public void onPublish(long progress) {

    }

    /**
     * The player cleared everything, so the screen closes; finish() also stops and destroys the
     * video player.
     */
    @Override
    public void onClearAll() {
        finish();
    }

    /**
     * Converts ms to text; the remainder below a second is dropped. Example: 3725000 ms gives 3725
     * s, which is 1 h, 2 min, 5 s, so "01:02:05". 65000 ms gives "01:05".
     */
    private String generateTime(long time) {
        int totalSeconds = (int) (time / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        // The hours field appears only from one hour up; minutes wrap at 60 only in that case.
        return hours > 0 ? String.format("%02d:%02d:%02d", hours, minutes, seconds) : String.format("%02d:%02d", minutes, seconds);
    }

    public void toMusicCount(String count) {
        musicAudioFragment.setTvListCount(count);
    }

    public void toTvMode(int mode) {
        musicAudioFragment.toTvMode(mode);
    }

    @Override
    public void toAudioSwitchPlayMode() {

    }

    /**
     * Called from the audio overlay; it opens the same speed panel as tvRateFree.
     */
    @Override
    public void toAudioSpeed() {
        mTitle.setVisibility(View.INVISIBLE);
        mCtrl.setVisibility(View.INVISIBLE);
        tvRateFree.setVisibility(View.INVISIBLE);
        llPlayRate.setVisibility(View.VISIBLE);
        vGradual1.setVisibility(View.GONE);
        vGradual2.setVisibility(View.GONE);
    }

    /**
     * Leaving audio-only view hides the overlay, stops its animation, brings back all controls
     * with a five-second auto-hide, and ends the audio-time flow opened by the listen button.
     */
    @Override
    public void toAudioback() {
        vMusicAudio.setVisibility(View.GONE);
        musicAudioFragment.cancelAnim();
        mTitle.setVisibility(View.VISIBLE);
        clListen.setVisibility(View.VISIBLE);
        mCtrl.setVisibility(View.VISIBLE);
        tvRateFree.setVisibility(View.VISIBLE);
        mSeek.setVisibility(View.VISIBLE);
        vGradual1.setVisibility(View.VISIBLE);
        vGradual2.setVisibility(View.VISIBLE);
        toUpdateToggleRunnable(false);
        // Ends the flow only when one is open, as the listen button opens one only when none
        // exists.
        if (UbcUtils.audioflow != null) {
            UbcUtils.Flowend(UbcUtils.TYPE.AudioTime.getType());
        }
    }

    @Override
    public void toAudioMusicList() {
        dealPlayList();
    }

    @Override
    public void toAudioPrev() {
        toUpdateToggleRunnable(true);
        prevVideo();
    }

    @Override
    public void toAudioPlay() {
        toPlayPause();
    }

    @Override
    public void toAudioNext() {
        toUpdateToggleRunnable(true);
        nextVideo(false);
    }

    @Override
    public void hideRate() {
        llPlayRate.setVisibility(View.GONE);
    }

    /**
     * Updates only the time labels while dragging; the actual seek waits for onStopTrackingTouch.
     * Example: duration 120000, progress 25, max 100 gives 30000, shown as "00:30".
     */
    @Override
    public void toProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        long duration = mVideoView.getDuration();
        // A duration of 0 gives 0 here, with no division by it.
        long curPos = duration * progress / seekBar.getMax();
        mCurPos.setText(generateTime(curPos));
        musicAudioFragment.setTvStartTime(generateTime(curPos));
    }

    /**
     * Freezes the timer updates and shows the loader; onSeekComplete or onPrepared clears both.
     */
    @Override
    public void toOnStartTrackingTouch(SeekBar seekBar) {
        mPlaySeeking = true;
        showLoading(false);
    }

    /**
     * Seeks to the fraction of the duration the thumb marks, refreshes both time labels on this
     * screen and the overlay, and logs the progress click.
     */
    @Override
    public void toOnStopTrackingTouch(SeekBar seekBar) {
        if (mVideoView != null) {
            long duration = mVideoView.getDuration();
            // The float math gives the seek target. With duration 120000 and progress 50 of 100 it
            // seeks to 60000.
            mVideoView.seekTo((long) ((float) duration * seekBar.getProgress() / seekBar.getMax()));
            // The label uses integer math in the same proportion, so it matches the seek target to
            // the millisecond for whole-number results.
            long curPos = seekBar.getProgress() * duration / seekBar.getMax();
            mCurPos.setText(generateTime(curPos));
            musicAudioFragment.setTvStartTime(generateTime(curPos));
            mDuration.setText(generateTime(duration));
            musicAudioFragment.setTvEndTime(generateTime(duration));
            UbcUtils.send(UbcUtils.CLK, UbcUtils.TYPE.VideoProgerss.getType(), null);
        }
    }

    /**
     * Public reset of the start offset, so the next play() begins at 0.
     */
    public void clearCurrentTime() {
        currentTime = 0;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Ends the video-time flow if onPause did not already.
     */
    @Override
    protected void onStop() {
        if (UbcUtils.videoflow != null) {
            UbcUtils.Flowend(UbcUtils.TYPE.VideoTime.getType());
        }
        super.onStop();
    }

    /**
     * Ends the video-time flow, then pauses and shows the play icon. Nothing resumes playback
     * automatically on return.
     */
    @Override
    protected void onPause() {
        if (UbcUtils.videoflow != null) {
            UbcUtils.Flowend(UbcUtils.TYPE.VideoTime.getType());
        }
        mVideoView.pause();
        mPlayBtn.setImageResource(R.drawable.play);
        super.onPause();
    }

    /**
     * Undoes init's registrations in turn: event bus, AudioPlayer listener, presenter view.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        AudioPlayer.get().removeOnPlayEventListener(this);
        videoPlayerPresenter.detachView();
        // Removes the progress timer and any pending auto-hide, so neither runs against views of a
        // destroyed activity.
        mTimerHandle.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Clears the shared video flag set in init, then stops and tears down the player before the
     * activity finishes.
     */
    @Override
    public void finish() {
        AudioPlayer.get().setIsVideo(false);
        if (mVideoView != null) {
            mVideoView.stop();
            mVideoView.destroyPlayer();
        }
        super.finish();
    }

    /**
     * Hides the system bars. API 12 to 18 passes the View.GONE value as the visibility flag. API
     * 19 and up uses immersive sticky mode, where a swipe brings the bars back only briefly.
     */
    protected void hideBottomUIMenu() {
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower
            // api
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= 19) {
            // HIDE_NAVIGATION and FULLSCREEN hide the navigation and status bars; IMMERSIVE_STICKY
            // keeps them from staying shown after a swipe.
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            getWindow().getDecorView().setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * Handles the media keys on key-up. Each handled key returns true so it goes no further; other
     * keys go to the superclass.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {


        Log.e("onkeyup", "keycode：" + keyCode);

        switch (keyCode) {
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                Log.e("onkeyup", "键盘输入 播放以及暂停");
                toPlayPause();
                return true;
            // STOP only pauses and resets the icon; the player is not stopped and can resume from
            // the same position.
            case KeyEvent.KEYCODE_MEDIA_STOP:
                Log.e("onkeyup", "键盘输入 停止");
                mVideoView.pause();
                mPlayBtn.setImageResource(R.drawable.play);
                return true;
            case KeyEvent.KEYCODE_MEDIA_NEXT://切换下一首
                Log.e("onkeyup", "键盘输入 下一首");
                nextVideo(false);
                return true;
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                Log.e("onkeyup", "键盘输入 上一首");
                prevVideo();
                return true;
            default:
                break;
        }
        return super.onKeyUp(keyCode, event);
    }
}

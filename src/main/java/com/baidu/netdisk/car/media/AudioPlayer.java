/*
 * Keeps one process-wide playback engine for a list of cloud audio or video items, driving a
 * VastView player through the states idle, preparing, playing and paused. Playing an index stores
 * it in shared preferences, marks the state preparing and posts a TYPE_DLINK event; the receiver
 * must answer with playByEvent, which loads the link and starts the player, and the prepared
 * callback then moves the state to playing. Completion, audio-focus and seek callbacks feed back
 * into that state, while registered listeners get change, start, pause, progress and clear
 * notifications. init must run before any playback call.
 */
package com.baidu.netdisk.car.media;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.baidu.netdisk.car.R;
import com.baidu.netdisk.car.bean.MusicEvent;
import com.baidu.netdisk.car.media.db.DbController;
import com.baidu.netdisk.car.utils.LogUtils;
import com.baidu.netdisk.car.utils.MyUtils;
import com.baidu.netdisk.car.utils.ToastUtils;
import com.baidu.netdisk.car.utils.UbcUtils;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.vast.IPlayer;
import com.baidu.vast.ISettingConstant;
import com.baidu.vast.VastView;
import com.baidu.vast.utils.VastLog;
import com.blankj.utilcode.util.SPUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

public class AudioPlayer {

    private static final String TAG = "AudioFocusUtils";
    public static final String SHARE_PREFRENCE_NAME = "shareprefrence_name";
    public static final String CURRENT_POSITION = "current_position";
    public static final String CURRENT_VIDEO_POSITION = "current_video_position";
    public static final String PLAY_MODE = "play_mode";
    public static final String PLAY_VIDEO_MODE = "play_video_mode";

    private Context context;
    private boolean isSeeking = false;

    /**
     * Kept here so the rate survives restarts: startPlayer re-applies it after each fresh start.
     */
    public float playRate = 1.0f;//默认播放速率
    /**
     * Set only when a focus loss paused active playback, so regaining focus resumes in that case
     * alone.
     */
    private boolean isInterrupt = false;//是否被打断

    /**
     * The holder class defers creating the single instance until get is first called; the
     * constructor is private.
     */
    private static class SingletonHolder {
        private static AudioPlayer instance = new AudioPlayer();
    }

    public static AudioPlayer get() {
        return SingletonHolder.instance;
    }

    public long getAudioPosition() {
        if (isPlaying() || isPausing()) {
            return vastView.getCurrentPosition();
        }
        return 0;
    }

    public long getAudioDuration() {
        if (vastView != null) {
            return vastView.getDuration();
        }
        return 0;
    }

    private final List<OnPlayerEventListener> listeners = new ArrayList<>();

    /**
     * Creates the handler and the VastView that the other methods use without null checks, and
     * reloads the saved list from the database. Only the application context is kept, so the
     * singleton does not keep the passed service or activity alive.
     */
    public void init(Context context) {
        this.context = context.getApplicationContext();
        // 从数据库查所有数据
        infos = DbController.get().searchAll();
        handler = new Handler(Looper.getMainLooper());

        vastView = new VastView(this.context);
        vastView.initPlayer();
        vastView.addListener(mPlayErrorStatsListener);
        vastView.addListener(mNetworkInfoStatsListener);
        vastView.addListener(mCompletionListener);
        vastView.addListener(mPreparedListener);
        vastView.setAudioFocusChangeListener(focusChangeListener);
        vastView.addListener(mSeekCompleteListener);
        vastView.setFrameShowStatsEnable(true);
        vastView.setVideoStutterStatsEnable(true);
        vastView.setPlayErrorEnable(true);
        vastView.setOutSyncEnable(true);
        vastView.setDecodeMode(ISettingConstant.DecodeMode.DECODE_MHW_AUTO);
        vastView.setMediaSource(ISettingConstant.MediaSourceEnum.NETDISK_SOURCE);
        vastView.setLogLevel(ISettingConstant.LogLevel.LT_DEBUG);
        vastView.setVastViewSizeMode(ISettingConstant.VastViewSizeMode.ASPECT_FIT_PARENT);
        // The login session cookie goes with media requests; startPlayer sets it again before each
        // fresh start so a session obtained later is used.
        vastView.setCustomHttpHeader("Cookie: BDUSS=" + SapiAccountManager.getInstance().getSession("bduss"));
    }

    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }


    public boolean isPausing() {
        return state == STATE_PAUSE;
    }

    public boolean isPreparing() {
        return state == STATE_PREPARING;
    }

    public boolean isIdle() {
        return state == STATE_IDLE;
    }

    /**
     * play moves IDLE to PREPARING, the prepared callback moves PREPARING to PLAYING, pause and
     * startPlayer(true) switch between PLAYING and PAUSE, and stopPlayer and destory return to
     * IDLE.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PLAYING = 2;
    private static final int STATE_PAUSE = 3;

    private int state = STATE_IDLE;

    private List<MusicItemInfo> infos;
    private MusicItemInfo music;
    private VastView vastView;
    private OnPlayerPositionChangeListener positionChangeListener;
    private Handler handler;
    private boolean isVideo;
    private MediaPlayer mediaPlayer;

    /**
     * 播放错误监听
     */
    IPlayer.IPlayErrorStatsListener mPlayErrorStatsListener = new IPlayer.IPlayErrorStatsListener() {

        @Override
        public void onPlayErrorStats(IPlayer iPlayer, final String playError) {
            VastLog.d("StatsListener", "   playError =: " + playError);
            EventBus.getDefault().post(new MusicEvent(MusicEvent.TYPE_ERROR));
        }
    };

    /**
     * 播放准备完成监听
     */
    IPlayer.IPreparedListener mPreparedListener = new IPlayer.IPreparedListener() {
        @Override
        public void onPrepared(IPlayer iPlayer) {
            VastLog.d("mPreparedListener", " onPrepared");
            // A stop during preparation, or a failed start in startPlayer, leaves the state other
            // than preparing, so the player is not started here; the prepared event is posted
            // either way.
            if (isPreparing()) {
                startPlayer(true);
            }
            EventBus.getDefault().post(new MusicEvent(MusicEvent.TYPE_PREPARED));
        }
    };

    /**
     * 焦点监听
     */
    IPlayer.IAudioFocusChangeListener focusChangeListener = new IPlayer.IAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int state) {
            switch (state) {
                case AudioManager.AUDIOFOCUS_GAIN://获得焦点
                    LogUtils.i(TAG, "onAudioFocusChange :AUDIOFOCUS_GAIN then start");
                    // Resumes through playPause, which in the paused state calls
                    // startPlayer(true); if the user had paused before the loss, isInterrupt is
                    // false and nothing restarts.
                    if (isInterrupt) {
                        playPause();
                        isInterrupt = false;
                    }
                    break;
                // The three loss cases fall through, so each reaches the same pause; transient and
                // duck losses are handled like a full loss.
                case AudioManager.AUDIOFOCUS_LOSS://焦点丢失,暂停播放
                    LogUtils.i(TAG, "onAudioFocusChange :AUDIOFOCUS_LOSS then pause");
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT://瞬间丢失,暂停播放
                    LogUtils.i(TAG, "onAudioFocusChange :AUDIOFOCUS_LOSS_TRANSIENT then pause");
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK://速降,暂停播放
                    LogUtils.i(TAG, "onAudioFocusChange :AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK then pause");
                    //只有播放时才需要恢复，其他情况不需要恢复标志
                    if (isPlaying()) {
                        isInterrupt = true;
                    }
                    pause();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 网络信息监听
     */
    IPlayer.INetworkInfoStatsListener mNetworkInfoStatsListener = new IPlayer.INetworkInfoStatsListener() {

        @Override
        public void onNetworkInfoStats(IPlayer iPlayer, final String networkInfo) {
            VastLog.d("StatsListener", "   networkInfo =: " + networkInfo);
        }
    };

    /**
     * 播放完成监听
     */
    IPlayer.ICompletionListener mCompletionListener = new IPlayer.ICompletionListener() {

        @Override
        public void onCompletion(IPlayer iPlayer) {
            VastLog.d("ICompletionListener", "play onCompletion");
            // Passing true makes single mode repeat the same item instead of moving on.
            next(true);
        }
    };

    /**
     * 跳转完成监听
     */
    IPlayer.ISeekCompleteListener mSeekCompleteListener = new IPlayer.ISeekCompleteListener() {
        @Override
        public void onSeekComplete(IPlayer iPlayer) {
            // Re-enables progress publishing, which mPublishRunnable holds back while a seek is
            // pending.
            isSeeking = false;
        }
    };

    private AudioPlayer() {
    }

    /**
     * 添加或更新一个列表
     *
     * @param list
     * @param position
     */
    public void addAndPlay(List<MusicItemInfo> list, int position, boolean isVideo) {
        // The database copy is replaced wholesale, so the list init restores on the next launch
        // matches what is playing; the video flag also selects which stored play mode applies.
        this.isVideo = isVideo;
        DbController.get().setVideo(isVideo);
        DbController.get().deleteAll();
        DbController.get().insert(list);
        updateInfos(list);
        play(position);
    }

    public void updateInfos(List<MusicItemInfo> list) {
        if (infos == null) {
            infos = new ArrayList<>();
        } else {
            infos.clear();
        }
        infos.addAll(list);
    }

    /**
     * 播放指定歌曲
     */
    public void play(int position) {
        if (infos.isEmpty()) {
            return;
        }
        // Out-of-range indexes wrap: with 5 items, play(-1) becomes 4 and play(5) becomes 0, which
        // is how prev and next cycle the list; play(7) also becomes 0.
        if (position < 0) {
            position = infos.size() - 1;
        } else if (position >= infos.size()) {
            position = 0;
        }
        setPlayPosition(position);
        final MusicItemInfo item = getPlayMusic();
        if (item == null) {
            MyUtils.toToast(R.string.empty_toast_2);
            return;
        }
        // Nothing plays yet: the real start waits for playByEvent after updateDlink asks for the
        // link.
        state = STATE_PREPARING;
        updateDlink(item);
    }

    /**
     * The playable link is not resolved here. A TYPE_DLINK event asks another component for it, and
     * that component is expected to call playByEvent.
     */
    private void updateDlink(MusicItemInfo item) {
        // Remembered for playByEvent, which reports it to listeners, and for deleteAll, which
        // reports it as the removed item.
        music = item;
        MusicEvent event = new MusicEvent();
        event.setFs_id(item.getFs_id());
        event.setType(MusicEvent.TYPE_DLINK);
        EventBus.getDefault().post(event);
    }

    /**
     * 播放准备
     *
     * @param dlinkUrl
     */
    public void playByEvent(String dlinkUrl) {
        // Unless the state is still preparing or paused, startPlayer returns at once and the path
        // is only set.
        vastView.setFilePath(dlinkUrl);
        for (OnPlayerEventListener listener : listeners) {
            listener.onChange(music);
        }
        startPlayer(false);
    }

    /**
     * 获取正在播放的歌曲
     *
     * @return
     */
    public MusicItemInfo getPlayMusic() {
        if (infos != null && !infos.isEmpty()) {
            return infos.get(getPlayPosition());
        }
        return null;
    }

    public int getInfoCount() {
        if (infos != null && !infos.isEmpty()) {
            return infos.size();
        }
        return 0;
    }

    /**
     * 获取播放列表
     *
     * @return
     */
    public List<MusicItemInfo> getMusicItemInfo() {
        return infos;
    }

    /**
     * 获取记录的当前播放的下标
     *
     * @return
     */
    public int getPlayPosition() {
        // The index lives in shared preferences, so it survives restarts; a stored value outside
        // the current list, including any value when the list is empty, is reset to 0 and written
        // back.
        int position = getSpUtils().getInt(CURRENT_POSITION);
        if (position < 0 || position >= infos.size()) {
            position = 0;
            setPlayPosition(position);
        }
        return position;
    }

    private void setPlayPosition(int position) {
        getSpUtils().put(CURRENT_POSITION, position);
        if (positionChangeListener != null) {
            positionChangeListener.onCurrentPosition(position);
        }
    }

    /**
     * 暂停播放
     */
    public void pause() {
        // A no-op unless playing, which lets stopPlayer and destory call it unconditionally.
        if (!isPlaying()) {
            return;
        }
        vastView.pause();
        state = STATE_PAUSE;
        handler.removeCallbacks(mPublishRunnable);
        for (OnPlayerEventListener listener : listeners) {
            listener.onPlayerPause();
        }
        // Closes the listening-time flow that startPlayer opens when none is open.
        if (UbcUtils.audioflow != null) {
            UbcUtils.Flowend(UbcUtils.TYPE.AudioTime.getType());
        }
    }

    /**
     * 当前音乐颗粒度(Start/Pause)互斥
     */
    public void playPause() {
        try {
            // Stops while preparing, pauses while playing, resumes while paused, and from idle
            // starts the saved index; exceptions are logged and not passed to the caller.
            if (isPreparing()) {
                stopPlayer();
            } else if (isPlaying()) {
                pause();
            } else if (isPausing()) {
                startPlayer(true);
            } else {
                play(getPlayPosition());
            }
            Log.e("onkeyup", "执行完毕 播放以及暂停");
        } catch (Exception e) {
            Log.e("onkeyup", "执行异常 播放以及暂停:" + e.toString());
        }
    }

    /**
     * 开始播放
     */
    public void startPlayer(boolean restarted) {
        // With restarted true the loaded media begins or resumes; with false the player is stopped
        // and started from scratch on the path set by playByEvent, and the state stays preparing
        // until the prepared callback calls this with true.
        if (!isPreparing() && !isPausing()) {
            return;
        }
        if (restarted) {
            // A return of -2 leaves the player held paused with listeners told, so the user must
            // retry.
            if (vastView.play() == -2) {
                ToastUtils.show(context, "音源通道被占用,请稍后再试!");
                vastView.pause();
                state = STATE_PAUSE;
                for (OnPlayerEventListener listener : listeners) {
                    listener.onPlayerPause();
                }
                return;
            }
            state = STATE_PLAYING;
        } else {
            stopPlayer();
            vastView.setCustomHttpHeader("Cookie: BDUSS=" + SapiAccountManager.getInstance().getSession("bduss"));

            int playInt = vastView.start();
            // Applied after each fresh start so the chosen playRate carries across items.
            vastView.setPlayRate(playRate);
            if (playInt == -2) {
                ToastUtils.show(context, "无法获取音频焦点");
                vastView.pause();
                state = STATE_PAUSE;
                for (OnPlayerEventListener listener : listeners) {
                    listener.onPlayerPause();
                }
                return;
            }
            state = STATE_PREPARING;
        }
        handler.post(mPublishRunnable);
        for (OnPlayerEventListener listener : listeners) {
            listener.onPlayerStart();
        }
        if (UbcUtils.audioflow == null) {
            UbcUtils.beginFlow(UbcUtils.TYPE.AudioTime.getType());
        }
    }

    public void stopPlayer() {
        if (isIdle()) {
            return;
        }
        // Pausing first ends the progress loop, notifies listeners and closes the listening-time
        // flow when playing, before the player itself stops.
        pause();
        vastView.stop();
        state = STATE_IDLE;
        Log.e("onkeyup", "执行完毕 停止");
    }

    private Runnable mPublishRunnable = new Runnable() {

        @Override
        public void run() {
            // Reschedules itself every 1000 ms even when nothing is published; only
            // removeCallbacks in pause or destory ends the loop.
            if (isPlaying() && !isSeeking) {
                for (OnPlayerEventListener listener : listeners) {
                    listener.onPublish(vastView.getCurrentPosition());
                }
            }
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * Releases the native player and the progress loop, also when idle; after this the instance
     * needs init again before use. Before init there is nothing to release.
     */
    public void destory() {
        if (vastView == null) {
            return;
        }
        pause();
        state = STATE_IDLE;
        handler.removeCallbacks(mPublishRunnable);
        vastView.stop();
        vastView.destroyPlayer();
    }

    /**
     * Only changes which play-mode key getMode and putMode use; the database flag is set in
     * addAndPlay.
     */
    public void setIsVideo(boolean isVideo) {
        this.isVideo = isVideo;
    }

    /**
     * 删除指定位置下标数据项
     *
     * @param position
     */
    public void delete(int position) {
        // Read before removal so it indexes the old list. With A, B, C, D playing C at 2: deleting
        // 0 shifts the index to 1, still C; deleting 3 changes nothing.
        int playPosition = getPlayPosition();
        MusicItemInfo removed = infos.remove(position);
        DbController.get().delete(String.valueOf(removed.getFs_id()));
        if (playPosition > position) {//列表删除位置上方场景
            playPosition--;
            setPlayPosition(playPosition);
        } else if (playPosition == position) {//删除当前播放场景
            if (isPlaying() || isPreparing()) {
                // Steps back one, or to the new last index when the first item went, so next in
                // loop mode lands on the item that took the deleted slot: deleting C from A, B, C,
                // D sets 1, then plays D at 2.
                playPosition = (playPosition > 0 ? playPosition : infos.size()) - 1;
                setPlayPosition(playPosition);
                AudioPlayer.get().next();
            } else {
                // When not active, the player is stopped and listeners are shown the item now at
                // the saved index, without starting it.
                stopPlayer();
                for (OnPlayerEventListener listener : listeners) {
                    listener.onChange(getPlayMusic());
                }
            }
        }
        // The event carries the removed item and the item now current, which is null if the list
        // became empty.
        postDeleteEvent(removed, getPlayMusic(), false);
    }

    private void postDeleteEvent(MusicItemInfo item, MusicItemInfo nextItem, boolean deleteAll) {
        MusicEvent event = new MusicEvent();
        event.setType(MusicEvent.TYPE_DELETE);
        event.setItemInfo(item);
        event.setNextInfo(nextItem);
        event.setDeleteAll(deleteAll);
        EventBus.getDefault().post(event);
    }

    /**
     * 删除所有数据
     */
    public void deleteAll() {
        // The list is emptied first, so the event's next item is always null, while music still
        // holds the last item started.
        infos.clear();
        DbController.get().deleteAll();
        stopPlayer();
        for (OnPlayerEventListener listener : listeners) {
            listener.onClearAll();
        }
        postDeleteEvent(music, getPlayMusic(), true);
    }

    /**
     * 上一首播放
     */
    public void prev() {
        if (infos.isEmpty()) {
            return;
        }
        // Shuffle may pick the same index again; single and loop both step back, and play wraps -1
        // to the last item.
        PlayModeEnum mode = PlayModeEnum.valueOf(getMode());
        switch (mode) {
            case SHUFFLE:
                play(new Random().nextInt(infos.size()));
                break;
            case SINGLE:
                play(getPlayPosition() - 1);
                break;
            case LOOP:
            default:
                play(getPlayPosition() - 1);
                break;
        }
        Log.e("onkeyup", "执行完毕 上一首");
    }

    /**
     * 下一首播放
     */
    public void next() {
        next(false);
        Log.e("onkeyup", "执行完毕 下一首");
    }

    public void next(boolean isAuto) {
        if (infos.isEmpty()) {
            return;
        }
        PlayModeEnum mode = PlayModeEnum.valueOf(getMode());
        switch (mode) {
            case SHUFFLE:
                play(new Random().nextInt(infos.size()));
                break;
            case SINGLE:
                // In single mode only completion repeats the current item; a user's next still
                // moves forward.
                play(isAuto ? getPlayPosition() : getPlayPosition() + 1);
                break;
            case LOOP:
            default:
                play(getPlayPosition() + 1);
                break;
        }
    }

    public int getMode() {
        // Audio and video lists keep separate modes chosen by isVideo, with 0 when nothing is
        // stored.
        return getSpUtils().getInt(isVideo ? PLAY_VIDEO_MODE : PLAY_MODE, 0);
    }

    public void putMode(int mode) {
        getSpUtils().put(isVideo ? PLAY_VIDEO_MODE : PLAY_MODE, mode);
        MusicEvent event = new MusicEvent();
        event.setType(MusicEvent.TYPE_MODE);
        // The event carries no value, so receivers read the mode back through getMode.
        EventBus.getDefault().post(event);
    }

    /**
     * 设置倍速
     */
    public void setRate(float rate) {
        playRate = rate;
        vastView.setPlayRate(playRate);
    }

    /**
     * 获取倍速
     */
    public float getPlayRate() {
        if (vastView != null) {
            return vastView.getPlayRate();
        }

        return playRate;
    }


    /**
     * 跳转到指定位置播放
     *
     * @param position
     */
    public void seekTo(int position) {
        // Listeners get the target position at once, and isSeeking keeps the timed loop from
        // publishing the old position until the seek completes.
        if (isPlaying() || isPausing()) {
            vastView.seekTo(position);
            isSeeking = true;
            for (OnPlayerEventListener listener : listeners) {
                listener.onPublish(position);
            }
        }
    }

    public void setOnPlayerPositionListener(OnPlayerPositionChangeListener listener) {
        positionChangeListener = listener;
    }

    public void clearPositionListener() {
        positionChangeListener = null;
    }

    /**
     * A listener registered twice is still called once per event.
     */
    public void addOnPlayEventListener(OnPlayerEventListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeOnPlayEventListener(OnPlayerEventListener listener) {
        listeners.remove(listener);
    }

    public SPUtils getSpUtils() {
        return SPUtils.getInstance(SHARE_PREFRENCE_NAME);
    }
}

/*
 * Drives a music player screen: it shows the track name, times, progress, play state and play mode
 * in bound views, spins a cover image while playing, and hands every user action to a host through
 * MusicAudioInterface. The host pushes state in through the public setters. It gets taps, seek-bar
 * changes and page touches back through the interface, which may be unset, so each forwarding call
 * checks it for null. init must run after the views are bound, since it wires the seek bar, builds
 * the animator and attaches the touch listener; onDestroy undoes the EventBus registration made in
 * init and drops the animator. Play mode is the one action handled locally, by cycling the mode
 * stored in AudioPlayer.
 */
package com.baidu.netdisk.car.ui.video;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.netdisk.car.R;
import com.baidu.netdisk.car.bean.MusicEvent;
import com.baidu.netdisk.car.common.mvpbase.BaseFragment;
import com.baidu.netdisk.car.media.AudioPlayer;
import com.baidu.netdisk.car.media.PlayModeEnum;
import com.baidu.netdisk.car.utils.MyUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MusicAudioFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_list_count)
    TextView tvListCount;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.tv_speed)
    TextView tvSpeed;
    @BindView(R.id.tv_vip_free)
    TextView tvVipFree;
    @BindView(R.id.iv_mode)
    ImageView ivMode;
    @BindView(R.id.iv_list)
    ImageView ivList;
    @BindView(R.id.cl_nav1)
    ConstraintLayout clNav1;
    @BindView(R.id.seek_bar)
    SeekBar seekBar;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.cl_nav2)
    ConstraintLayout clNav2;
    @BindView(R.id.iv_previous)
    ImageView ivPrevious;
    @BindView(R.id.iv_play)
    ImageView ivPlay;
    @BindView(R.id.iv_next)
    ImageView ivNext;
    @BindView(R.id.cl_nav3)
    ConstraintLayout clNav3;
    @BindView(R.id.rl_left)
    RelativeLayout rLeft;
    @BindView(R.id.fl_rate)
    FrameLayout flRate;
    @BindView(R.id.rv_play_rate)
    RecyclerView rvPlayRate;
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.cl_audio_frag)
    ConstraintLayout vlAudioFrag;
    @BindView(R.id.cl_right)
    FrameLayout clRight;
    @BindView(R.id.cl_content)
    View clContent;

    /**
     * Rotates ivIcon; it is created in init and set to null in onDestroy, so startAnim and
     * cancelAnim test it before use.
     */
    private ObjectAnimator objectAnimator;
    /**
     * Host callbacks; null until setMusicAudioInterface is called, and every forwarding call
     * checks it.
     */
    private MusicAudioInterface musicAudioInterface;

    @Override
    public void createPresenter() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_music_audio;
    }

    @Override
    public void init() {
        // Registered here and unregistered in onDestroy; onEvent is the @Subscribe method EventBus
        // finds on this class.
        EventBus.getDefault().register(this);
        initSeek();
        initAnimation();
        //触摸页面时隐藏倍速, 不拦截事件
        vlAudioFrag.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (musicAudioInterface != null) {
                    musicAudioInterface.hideRate();
                }
                return false;
            }
        });


    }

    /*初始化动画播放*/
    private void initAnimation() {
        // One full turn from 0° to 360° takes 50000 ms, so at the linear rate set below the icon
        // turns 7.2° per second, repeating until cancelled or paused.
        objectAnimator = ObjectAnimator.ofFloat(ivIcon, "rotation", 0f, 360f).setDuration(50000);
        //设置插值器 线性 匀速旋转
        objectAnimator.setInterpolator(new LinearInterpolator());
        //设置重复次数
        objectAnimator.setRepeatCount(ValueAnimator.INFINITE);

    }

    /**
     * Restarts from 0°: cancel ends any run in progress, including a paused one, so start begins a
     * fresh turn instead of continuing.
     */
    public void startAnim() {
        if (objectAnimator != null) {
            objectAnimator.cancel();
            objectAnimator.start();
        }
    }

    /**
     * Stops the spin and leaves the icon at its current angle; a later playAnim or startAnim
     * begins again from 0°.
     */
    public void cancelAnim() {
        if (objectAnimator != null) {
            objectAnimator.cancel();
        }
    }

    private void initSeek() {
        // Every seek-bar callback is forwarded unchanged to the host; nothing is applied to
        // playback here.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                if (musicAudioInterface != null) {
                    // fromUser is passed through so the host can tell a drag from setProgress
                    // calls made through this class, which arrive with fromUser false.
                    musicAudioInterface.toProgressChanged(seekBar, progress, fromUser);
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (musicAudioInterface != null) {
                    musicAudioInterface.toOnStartTrackingTouch(seekBar);
                    //隐藏
                    musicAudioInterface.hideRate();

                }

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (musicAudioInterface != null) {
                    musicAudioInterface.toOnStopTrackingTouch(seekBar);
                }

            }
        });
    }

    @Override
    public void showError(String msg) {
        super.showError(msg);
    }

    @Override
    public void onDestroy() {
        // The animator is cancelled and dropped so its endless repeat does not keep running
        // against ivIcon after the fragment is gone.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (objectAnimator != null) {
            objectAnimator.cancel();
            objectAnimator = null;
        }

    }

    /**
     * The public setters below are for the host; each is a no-op while its view is unbound.
     */
    public void setTvName(String tvName) {
        if (this.tvName != null) {
            this.tvName.setText(tvName);
        }
    }

    /**
     * Updates only the play button's selected state and leaves the spinning icon alone, unlike
     * setPlay.
     */
    public void setPlayIcon(boolean isPlay) {
        if (ivPlay != null) {
            ivPlay.setSelected(isPlay);
        }
    }

    public void setTvSpeed(String tvSpeed) {
        if (this.tvSpeed != null) {
            this.tvSpeed.setText(tvSpeed);
        }
    }

    /**
     * With isPlay and isCloseWin, the spin restarts from 0° via startAnim; with isPlay alone it
     * continues via playAnim; when not playing it is paused. Nothing happens while ivPlay is
     * unbound, animation included.
     */
    public void setPlay(boolean isPlay, boolean isCloseWin) {
        if (ivPlay != null) {
            ivPlay.setSelected(isPlay);
            if (isPlay) {
                if (isCloseWin) {
                    //播放动画
                    startAnim();
                } else {
                    playAnim();
                }
            } else {
                //暂停动画
                pauseAnim();
            }
        }
    }


    /**
     * Has no effect unless the animator is running; objectAnimator is not null-checked here, so
     * this must be called between init and onDestroy.
     */
    private void pauseAnim() {
        if (objectAnimator.isRunning()) {
            objectAnimator.pause();
        }
    }

    /**
     * A paused animator still counts as running, so it is resumed at its current angle; one never
     * started or since cancelled starts from 0°. Like pauseAnim, this needs objectAnimator to
     * exist.
     */
    private void playAnim() {
        if (objectAnimator.isRunning()) {
            objectAnimator.resume();
        } else {
            objectAnimator.start();
        }
    }

    public void setTvStartTime(String tvStartTime) {
        if (this.tvStartTime != null) {
            this.tvStartTime.setText(tvStartTime);
        }
    }

    public void setTvEndTime(String tvEndTime) {
        if (this.tvEndTime != null) {
            this.tvEndTime.setText(tvEndTime);
        }
    }

    /**
     * Goes through SeekBar.setProgress, so the seek listener fires with fromUser false and the
     * host sees the change in toProgressChanged.
     */
    public void setProgress(int progress) {
        if (seekBar != null) {
            seekBar.setProgress(progress);
        }
    }

    public void setTvListCount(String tvListCount) {
        if (this.tvListCount != null) {
            this.tvListCount.setText(tvListCount);
        }
    }

    /**
     * The mode value is used directly as ivMode's drawable level, the same mapping switchPlayMode
     * applies.
     */
    public void toTvMode(int mode) {
        // 设置播放模式对应的 level
        if (ivMode != null) {
            ivMode.setImageLevel(mode);
        }
    }

    /**
     * Each of the seven views named in the annotation reaches here through a debounced listener
     * set in MusicAudioFragment_ViewBinding.
     */
    @OnClick({R.id.iv_back, R.id.tv_speed, R.id.iv_mode, R.id.iv_list, R.id.iv_previous, R.id.iv_play, R.id.iv_next})
    @Override
    public void onClick(View v) {
        // A second guard against quick repeat taps: a tap MyUtils reports as too fast is dropped
        // before the rate panel is hidden or anything is forwarded.
        if (MyUtils.isFastClick()) {
            return;
        }
        // Any tap that gets past the guard first closes the rate panel, whichever button it was.
        if (musicAudioInterface != null) {
            musicAudioInterface.hideRate();
        }
        switch (v.getId()) {
            case R.id.iv_back:
                if (musicAudioInterface != null) {
                    musicAudioInterface.toAudioback();
                }
                break;
            case R.id.tv_speed:
                if (musicAudioInterface != null) {
                    musicAudioInterface.toAudioSpeed();
                }

                break;
            case R.id.iv_mode:
                // Mode switching is done here rather than through the host.
                switchPlayMode();
                break;
            case R.id.iv_list:
                //音乐列表
                if (musicAudioInterface != null) {
                    musicAudioInterface.toAudioMusicList();
                }
                break;
            case R.id.iv_previous:
                //上一首
                if (musicAudioInterface != null) {
                    musicAudioInterface.toAudioPrev();
                }
                break;
            case R.id.iv_play:
                //播放
                if (musicAudioInterface != null) {
                    musicAudioInterface.toAudioPlay();
                }
                break;
            case R.id.iv_next:
                //下一首
                if (musicAudioInterface != null) {
                    musicAudioInterface.toAudioNext();
                }
                break;
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MusicEvent musicEvent) {
    }

    /**
     * Cycles LOOP to SHUFFLE to SINGLE and back to LOOP; for example, a stored SHUFFLE becomes
     * SINGLE, and SINGLE's value is both written to AudioPlayer and set as ivMode's level. A
     * constant not listed in the switch keeps curMode and is written back unchanged.
     */
    private void switchPlayMode() {
        PlayModeEnum curMode = PlayModeEnum.valueOf(AudioPlayer.get().getMode());
        PlayModeEnum playModeEnum = curMode;
        switch (curMode) {
            case LOOP:
                playModeEnum = PlayModeEnum.SHUFFLE;
                break;
            case SHUFFLE:
                playModeEnum = PlayModeEnum.SINGLE;
                break;
            case SINGLE:
                playModeEnum = PlayModeEnum.LOOP;
                break;
        }
        // Storing the new mode first means the next switch reads it back from AudioPlayer and
        // moves on from there.
        AudioPlayer.get().putMode(playModeEnum.value());
        ivMode.setImageLevel(playModeEnum.value()); // 设置 level 为 playModeEnum.value()
    }

    /**
     * May be set to null; all forwarding code then silently skips the call.
     */
    public void setMusicAudioInterface(MusicAudioInterface musicAudioInterface) {
        this.musicAudioInterface = musicAudioInterface;
    }

    /**
     * Implemented by the host that owns playback. hideRate is called on page touches, on seek
     * starts and on every accepted button tap, including when the rate panel may already be
     * hidden.
     */
    public interface MusicAudioInterface {
        void toAudioback();

        void toAudioSpeed();

        void toAudioSwitchPlayMode();

        void toAudioMusicList();

        void toAudioPrev();

        void toAudioPlay();

        void toAudioNext();

        void toProgressChanged(SeekBar seekBar, int progress, boolean fromUser);

        void toOnStartTrackingTouch(SeekBar seekBar);

        void toOnStopTrackingTouch(SeekBar seekBar);

        void hideRate();
    }
}

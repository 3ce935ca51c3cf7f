// Stand-in for the media player's interface and its listener types (positions and durations in ms).
package com.baidu.vast;

public interface IPlayer {
    int start();

    int play();

    void pause();

    void stop();

    void seekTo(long positionMs);

    long getCurrentPosition();

    long getDuration();

    boolean isPlaying();

    /** Marks the listeners addListener takes. */
    interface IListener {
    }

    interface IAudioFocusChangeListener {
        void onAudioFocusChange(int focusChange);
    }

    interface IPreparedListener extends IListener {
        void onPrepared(IPlayer player);
    }

    interface ICompletionListener extends IListener {
        void onCompletion(IPlayer player);
    }

    interface ISeekCompleteListener extends IListener {
        void onSeekComplete(IPlayer player);
    }

    interface IBufferingStatusListener extends IListener {
        void onBufferingStatus(IPlayer player, int status, int percent);
    }

    interface IBufferingUpdateListener extends IListener {
        void onBufferingUpdate(IPlayer player, int cachePos, int cachePercentage);
    }

    interface IPlayErrorStatsListener extends IListener {
        void onPlayErrorStats(IPlayer player, String playError);
    }

    interface INetworkInfoStatsListener extends IListener {
        void onNetworkInfoStats(IPlayer player, String networkInfo);
    }

    interface IFrameShowStatsListener extends IListener {
        void onFrameShowStats(IPlayer player, String frameShow);
    }

    interface IVideoStutterStatsListener extends IListener {
        void onVideoStutterStats(IPlayer player, String videoStutter);
    }

    interface IOutSyncStatsListener extends IListener {
        void onOutSyncStats(IPlayer player, String outSync);
    }

    interface IUserNumberStatsListener extends IListener {
        void onUserNumberStats(IPlayer player, String userNumber);
    }

    interface ISummaryInfoStatsListener extends IListener {
        void onSummaryInfoStats(IPlayer player, String summaryInfo);
    }

    interface INetworkAbnormal extends IListener {
        void onNetworkAbnormal(IPlayer player);
    }

    interface ISuperResolutionStatus extends IListener {
        void onSuperResolutionStatus(IPlayer player, int result, int mode);
    }

    interface IHardDecodeErrorListener extends IListener {
        void onHardDecodeError(IPlayer player, ISettingConstant.HardDecodeErrorType type);
    }
}

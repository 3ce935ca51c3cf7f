// Stand-in for the media player's view. It keeps the source and the settings, learns the duration
// (http source: X-Content-Duration in seconds from a HEAD request; local file: the sum of its #EXTINF)
// and runs a clock in ms that advances with SystemClock.uptimeMillis times the rate while playing.
package com.baidu.vast;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public class VastView extends FrameLayout implements IPlayer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<IListener> listeners = new CopyOnWriteArrayList<>();
    private final Runnable completionCheck = this::checkCompletion;
    private IAudioFocusChangeListener focusListener;
    private final AudioManager.OnAudioFocusChangeListener focusChange = change -> {
        if (focusListener != null) {
            focusListener.onAudioFocusChange(change);
        }
    };
    private String filePath;
    private String httpHeader;
    private boolean customHls, frameShowStats, videoStutterStats, playErrorEnable, outSyncEnable;
    private ISettingConstant.DecodeMode decodeMode;
    private ISettingConstant.MediaSourceEnum mediaSource;
    private ISettingConstant.LogLevel logLevel;
    private ISettingConstant.VastViewSizeMode sizeMode;
    private float rate = 1f;
    private long duration, basePos, baseTime;
    private boolean prepared, playing;
    private int generation;

    public VastView(Context context) {
        super(context);
    }

    public VastView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initPlayer() {
    }

    public void addListener(IListener listener) {
        listeners.add(listener);
    }

    public void setAudioFocusChangeListener(IAudioFocusChangeListener listener) {
        focusListener = listener;
    }

    public void setFrameShowStatsEnable(boolean enable) {
        frameShowStats = enable;
    }

    public void setVideoStutterStatsEnable(boolean enable) {
        videoStutterStats = enable;
    }

    public void setPlayErrorEnable(boolean enable) {
        playErrorEnable = enable;
    }

    public void setOutSyncEnable(boolean enable) {
        outSyncEnable = enable;
    }

    public void setDecodeMode(ISettingConstant.DecodeMode mode) {
        decodeMode = mode;
    }

    public ISettingConstant.DecodeMode getDecodeMode() {
        return decodeMode;
    }

    public void setMediaSource(ISettingConstant.MediaSourceEnum source) {
        mediaSource = source;
    }

    public void setLogLevel(ISettingConstant.LogLevel level) {
        logLevel = level;
    }

    public void setVastViewSizeMode(ISettingConstant.VastViewSizeMode mode) {
        sizeMode = mode;
    }

    /** Header lines "Name: value", sent with the request of an http source. */
    public void setCustomHttpHeader(String header) {
        httpHeader = header;
    }

    public void setFilePath(String path) {
        filePath = path;
    }

    public void setEnableCustomHls(boolean enable) {
        customHls = enable;
    }

    /** Prepares the source on a background thread; onPrepared (or onPlayErrorStats) follows on the main thread. */
    @Override
    public int start() {
        stop();
        int gen = generation;
        String path = filePath;
        String header = httpHeader;
        new Thread(() -> {
            try {
                long ms = path.startsWith("http") ? httpDuration(path, header) : playlistDuration(path);
                handler.post(() -> onPrepared(gen, ms));
            } catch (Exception e) {
                handler.post(() -> {
                    if (gen == generation) {
                        fire(IPlayErrorStatsListener.class, l -> l.onPlayErrorStats(this, String.valueOf(e)));
                    }
                });
            }
        }, "VastView-prepare").start();
        return 0;
    }

    private static long httpDuration(String url, String header) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("HEAD");
            if (header != null) {
                for (String line : header.split("\r\n")) {
                    int colon = line.indexOf(':');
                    if (colon > 0) {
                        connection.setRequestProperty(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
                    }
                }
            }
            int code = connection.getResponseCode();
            String seconds = connection.getHeaderField("X-Content-Duration");
            if (code >= 400 || seconds == null) {
                throw new IOException("HTTP " + code + ", X-Content-Duration " + seconds);
            }
            return Math.round(Double.parseDouble(seconds.trim()) * 1000);
        } finally {
            connection.disconnect();
        }
    }

    private static long playlistDuration(String path) throws IOException {
        double seconds = 0;
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            for (String line; (line = reader.readLine()) != null; ) {
                if (line.startsWith("#EXTINF:")) {
                    String value = line.substring(8);
                    int comma = value.indexOf(',');
                    seconds += Double.parseDouble((comma < 0 ? value : value.substring(0, comma)).trim());
                }
            }
        }
        return Math.round(seconds * 1000);
    }

    private void onPrepared(int gen, long ms) {
        if (gen != generation) {
            return;
        }
        duration = ms;
        sync();
        prepared = true;
        schedule();
        fire(IPreparedListener.class, l -> l.onPrepared(this));
    }

    /** Asks for audio focus: -2 when refused, else 0; the clock runs once the source is prepared. */
    @Override
    public int play() {
        AudioManager manager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        if (manager.requestAudioFocus(focusChange, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
                != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            return -2;
        }
        sync();
        playing = true;
        schedule();
        return 0;
    }

    @Override
    public void pause() {
        sync();
        playing = false;
        schedule();
    }

    @Override
    public void stop() {
        generation++;
        handler.removeCallbacksAndMessages(null);
        playing = false;
        prepared = false;
        duration = 0;
        basePos = 0;
    }

    public void destroyPlayer() {
        stop();
        ((AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(focusChange);
    }

    @Override
    public void seekTo(long positionMs) {
        sync();
        basePos = Math.max(0, duration > 0 ? Math.min(positionMs, duration) : positionMs);
        schedule();
        handler.post(() -> fire(ISeekCompleteListener.class, l -> l.onSeekComplete(this)));
    }

    @Override
    public long getCurrentPosition() {
        long pos = basePos + (running() ? (long) ((SystemClock.uptimeMillis() - baseTime) * rate) : 0);
        return duration > 0 ? Math.min(pos, duration) : pos;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    /** A rate of 0 or less is ignored. */
    public void setPlayRate(float playRate) {
        if (playRate > 0) {
            sync();
            rate = playRate;
            schedule();
        }
    }

    public float getPlayRate() {
        return rate;
    }

    private boolean running() {
        return playing && prepared;
    }

    private void sync() {
        basePos = getCurrentPosition();
        baseTime = SystemClock.uptimeMillis();
    }

    private void schedule() {
        handler.removeCallbacks(completionCheck);
        if (running() && duration > 0) {
            handler.postDelayed(completionCheck, (long) Math.ceil((duration - getCurrentPosition()) / rate));
        }
    }

    private void checkCompletion() {
        if (!running()) {
            return;
        }
        if (getCurrentPosition() < duration) {
            schedule();
            return;
        }
        sync();
        playing = false;
        fire(ICompletionListener.class, l -> l.onCompletion(this));
    }

    private <L> void fire(Class<L> type, Consumer<L> call) {
        for (IListener listener : listeners) {
            if (type.isInstance(listener)) {
                call.accept(type.cast(listener));
            }
        }
    }
}

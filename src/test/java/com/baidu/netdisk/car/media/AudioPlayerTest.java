/*
 * Robolectric tests that start audio from Home's music tab, drive it through the Home bar,
 * MusicActivity and the queue dialog, and then check the AudioPlayer, the stored song list and
 * audio focus. Each test begins with play(), so the queue is always the six songs of the all-audio
 * list in list order, with the tapped row current. Assertions read the player itself as well as
 * the views, so a button that changes a view but not playback fails. Track ends are reached by
 * advancing the main looper's clock rather than by waiting.
 */
package com.baidu.netdisk.car.media;

import static com.baidu.netdisk.car.TestHost.tap;
import static com.baidu.netdisk.car.TestHost.text;
import static com.baidu.netdisk.car.ui.music.MusicScreens.playing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.netdisk.car.R;
import com.baidu.netdisk.car.TestHost;
import com.baidu.netdisk.car.media.db.DbController;
import com.baidu.netdisk.car.ui.HomeActivity;
import com.baidu.netdisk.car.ui.music.MusicActivity;
import com.baidu.netdisk.car.ui.music.MusicScreens;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Job 9: playback through the Home bar, MusicActivity and the queue dialog. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AudioPlayerTest {
    /**
     * Tests read playback state from this object, next to the views that show it.
     */
    private final AudioPlayer player = AudioPlayer.get();

    @Rule
    public final TestRule host = TestHost.rule();

    /** Taps song i of all audio: Morning Birds, Night Drive, Rainy Road, Slow Waves, Blue Corner, Late Train. */
    private static HomeActivity play(int i, String title) throws Exception {
        HomeActivity h = MusicScreens.musicTab();
        // The list fills asynchronously, so the helper waits for all six rows before tapping one.
        tap(h.findViewById(R.id.tv_audio_frequency));
        RecyclerView all = h.findViewById(R.id.rv_all_music);
        TestHost.idleUntil(() -> all.getAdapter().getItemCount() == 6);
        tap(all, i, 0);
        // playing() waits until the named song is current, so callers get a Home whose bar already
        // shows it.
        playing(h, title);
        return h;
    }

    @Test
    public void barAndNowPlayingDrivePlayback() throws Exception {
        HomeActivity h = play(0, "Morning Birds.mp3");
        View play = h.findViewById(R.id.iv_home_play);
        // The first tap pauses and the second resumes; the play view's selected state must follow
        // the player both times.
        tap(play);
        assertFalse(player.isPlaying() || play.isSelected());
        tap(play);
        assertTrue(player.isPlaying() && play.isSelected());
        // From Morning Birds in slot 0, previous wraps to the sixth song, Late Train; the
        // media-next key, sent as a down and up pair, wraps back to slot 0.
        tap(h.findViewById(R.id.iv_home_prev));
        playing(h, "Late Train.mp3");
        h.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT));
        h.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_NEXT));
        playing(h, "Morning Birds.mp3");
        tap(h.findViewById(R.id.iv_home_next));
        playing(h, "Night Drive.mp3");

        tap(h.findViewById(R.id.ll_music_bar));
        MusicActivity m = TestHost.next(h, MusicActivity.class);
        // After the skip, Night Drive shows its length of 03:07, an elapsed time of 00:00 and a
        // queue count of six.
        assertEquals("Night Drive.mp3 00:00 03:07 6", text(m, R.id.tv_name) + " " + text(m, R.id.tv_start_time) + " "
                + text(m, R.id.tv_end_time) + " " + text(m, R.id.tv_list_count));
        View seek = m.findViewById(R.id.seek_bar);
        // A touch in the middle of the seek bar seeks to half the length: 03:07 is 187000 ms, half
        // is 93500 ms, shown as 01:33 because the part-second is dropped.
        seek.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, seek.getWidth() / 2f, 10, 0));
        seek.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, seek.getWidth() / 2f, 10, 0));
        assertEquals("01:33", text(m, R.id.tv_start_time));
        assertEquals(93500, player.getAudioPosition());
        tap(m.findViewById(R.id.tv_speed));
        // Row 3 of the rate list gives x1.5; the check after the next skip shows the rate stays in
        // force for Rainy Road.
        tap(m.findViewById(R.id.rv_play_rate), 3, 0);
        assertEquals("x1.5", text(m, R.id.tv_speed));
        tap(m.findViewById(R.id.iv_next));
        playing(h, "Rainy Road.flac");
        assertEquals("Rainy Road.flac", text(m, R.id.tv_name));
        assertEquals(1.5f, player.getPlayRate(), 0);
        TestHost.screenshot(m, "music-now-playing");

        // Closing from the bar hides it, finishes the open MusicActivity and empties both the
        // queue and the stored songs.
        tap(h.findViewById(R.id.iv_home_close));
        assertEquals(View.INVISIBLE, h.findViewById(R.id.ll_music_bar).getVisibility());
        assertTrue(m.isFinishing());
        assertFalse(player.getInfoCount() > 0 || DbController.get().isHaveMusic());
        AudioManager audio = (AudioManager) h.getSystemService(Context.AUDIO_SERVICE);
        // The listener is only abandoned once TestHost.close() ends Home, so the audio manager is
        // fetched first.
        TestHost.close();
        assertNotNull("the stopped player is released when Home ends", shadowOf(audio).getLastAbandonedAudioFocusListener());
    }

    /** Loop wraps at the end, single repeats (a tap on next still moves on); the dialog cycles loop, shuffle, single. */
    @Test
    public void trackEndFollowsPlayMode() throws Exception {
        HomeActivity h = play(5, "Late Train.mp3");
        // Advancing 277 seconds lets Late Train, the last row, run out; in the starting loop mode
        // the queue wraps to Morning Birds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(277));
        playing(h, "Morning Birds.mp3");
        tap(h.findViewById(R.id.iv_home_list));
        View mode = ShadowDialog.getLatestDialog().findViewById(R.id.tv_mode);
        // Each tap moves to the next mode string, so two taps leave single mode on.
        tap(mode);
        assertEquals(h.getString(R.string.play_mode_1), text(mode, R.id.tv_mode));
        tap(mode);
        assertEquals(h.getString(R.string.play_mode_2), text(mode, R.id.tv_mode));
        // In single mode the ended song starts again: the player is playing Morning Birds with a
        // position under one second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(215));
        TestHost.idleUntil(() -> player.isPlaying() && player.getAudioPosition() < 1000);
        assertEquals("Morning Birds.mp3", player.getPlayMusic().getFilename());
        // Single mode only governs a track's end; a tap on next still moves on to Night Drive.
        tap(h.findViewById(R.id.iv_home_next));
        playing(h, "Night Drive.mp3");
        tap(mode);
        assertEquals(h.getString(R.string.play_mode_0), text(mode, R.id.tv_mode));
    }

    /** Deletes after, at (slot 0) and before the current song; queue and place come back after a restart; clear all. */
    @Test
    public void queueDialogDeletesAndSurvivesRestart() throws Exception {
        HomeActivity h = play(0, "Morning Birds.mp3");
        tap(h.findViewById(R.id.iv_home_list));
        Dialog d = ShadowDialog.getLatestDialog();
        RecyclerView rows = d.findViewById(R.id.rv_list);
        tap(rows, 2, R.id.iv_del);
        assertEquals("Morning Birds.mp3", player.getPlayMusic().getFilename());
        // Deleting row 2 earlier left Morning Birds, Night Drive, Slow Waves, Blue Corner, Late
        // Train; deleting the current slot 0 starts the song that moves into it.
        tap(rows, 0, R.id.iv_del);
        playing(h, "Night Drive.mp3");
        tap(rows, 2, 0);
        playing(h, "Blue Corner.mp3");
        // Removing Night Drive, ahead of Blue Corner, moves the current index from 2 to 1 and
        // leaves three songs: Slow Waves, Blue Corner, Late Train.
        tap(rows, 0, R.id.iv_del);
        assertEquals(1, player.getPlayPosition());
        assertEquals("(3)", text(d.getWindow().getDecorView(), R.id.tv_count));
        tap(d.findViewById(R.id.tv_close));

        // After a restart Home must rebuild the bar, the queue order and the current song from
        // storage.
        TestHost.close();
        h = TestHost.home();
        assertEquals(View.VISIBLE, h.findViewById(R.id.ll_music_bar).getVisibility());
        assertEquals("Blue Corner.mp3", text(h, R.id.tv_music_name));
        assertEquals("Slow Waves.m4a", player.getMusicItemInfo().get(0).getFilename());
        assertEquals(3, player.getInfoCount());
        tap(h.findViewById(R.id.iv_home_play));
        playing(h, "Blue Corner.mp3");
        TestHost.screenshot(h, "music-home-bar");
        tap(h.findViewById(R.id.iv_home_list));
        // Clearing all needs a confirmation; after it the bar hides, playback stops and no songs
        // are stored.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.iv_all_del));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        assertEquals(View.INVISIBLE, h.findViewById(R.id.ll_music_bar).getVisibility());
        assertFalse(player.isPlaying() || DbController.get().isHaveMusic());
    }
}

/*
 * Robolectric tests that launch VideoPlayerActivity on a VideoListItem and check playback, the
 * speed and resolution pickers, the playlist and its play modes, listen mode and the
 * error-and-retry path. Each test first calls open(), which fills the shared fields a and player,
 * then playing(), which waits until the VastView reports a duration and the name label matches.
 * Later steps tap views and advance Robolectric's clock with idle(), so the player's position
 * moves in simulated time. back() clicks the back view after every test, so each test must open an
 * activity before it ends.
 */
package com.baidu.netdisk.car.ui.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.netdisk.car.R;
import com.baidu.netdisk.car.TestHost;
import com.baidu.netdisk.car.bean.VideoListItem;
import com.baidu.vast.VastView;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoPlayerActivityTest {

    private Activity a;
    /**
     * The VastView under video_view; its duration and position drive every wait and timing check
     * below.
     */
    private VastView player;

    @Rule
    public final TestRule host = TestHost.rule();

    /** Unpaused, Robolectric runs the listen mode's endless icon spin to an end on each idle, moving the clock 100 s. */
    @Before
    public void frames() {
        ShadowChoreographer.setPaused(true);
    }

    /** Back closes the player (the rule then destroys it). */
    @After
    public void back() {
        a.findViewById(R.id.back).performClick();
        assertTrue(a.isFinishing());
    }

    /**
     * Builds the item the activity gets as its DATA extra. The display name is cut after the last
     * slash, so "/videos/Beach Trip.mp4" gives "Beach Trip.mp4", the text playing() later waits
     * for. A path with no slash gives lastIndexOf -1, so the whole path is used.
     */
    private void open(String path, long fsId) {
        VideoListItem item = new VideoListItem();
        item.setPath(path);
        item.setFs_id(fsId);
        item.setServer_filename(path.substring(path.lastIndexOf('/') + 1));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class).putExtra(VideoPlayerActivity.DATA, item);
        a = TestHost.launch(VideoPlayerActivity.class, intent);
        player = a.findViewById(R.id.video_view);
    }

    /**
     * Waits until the player has a duration and tv_video_name shows name. It then gives the looper
     * 500 ms more before reading the duration label as mm:ss; for example, a 95 s video gives
     * "01:35".
     */
    private void playing(String name, String duration) {
        TestHost.idleUntil(() -> player.getDuration() > 0 && name.equals(text(R.id.tv_video_name)));
        idle(500);
        assertEquals(duration, text(R.id.duration));
    }

    private String text(int id) {
        return TestHost.text(a, id);
    }

    /**
     * The 20 ms of looper time let work posted by the click run before the test asserts.
     */
    private void tap(int id) throws InterruptedException {
        TestHost.tap(a.findViewById(id));
        idle(20);
    }

    /** A panel opened from listen mode is visible and drawn above it. */
    private void assertOnTop(int id) {
        View panel = a.findViewById(id);
        ViewGroup root = (ViewGroup) panel.getParent();
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertTrue(root.indexOfChild(panel) > root.indexOfChild(a.findViewById(R.id.music_audio)));
    }

    private void pick(int list, int row) {
        ((RecyclerView) a.findViewById(list)).getLayoutManager().findViewByPosition(row).performClick();
    }

    /**
     * Moves Robolectric's clock forward by ms and runs the main-looper tasks due in that span; the
     * player's position and every timed check depend on this simulated time.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void playsTheSavedPlaylistWithPauseAndSeek() throws Exception {
        open("/videos/Beach Trip.mp4", 1001);
        playing("Beach Trip.mp4", "01:35");
        // The activity writes an HLS playlist, play.m3u8, into its cache dir. It must start with
        // #EXTM3U and list a segment URL carrying this video's fs_id and seg=9.
        String m3u8 = new String(Files.readAllBytes(new File(a.getCacheDir(), "play.m3u8").toPath()), "UTF-8");
        assertTrue(m3u8, m3u8.startsWith("#EXTM3U") && m3u8.contains("/stub/media?fs_id=1001&seg=9"));
        idle(10_000);
        assertEquals("00:10", text(R.id.cur_pos));
        SeekBar seek = a.findViewById(R.id.play_seek);
        // The assertion treats the seek bar as 0..1000 over the 95 s video: at 10000 ms that is
        // 1000 * 10000 / 95000, about 105, checked within 6.
        assertEquals(1000.0 * player.getCurrentPosition() / 95_000, seek.getProgress(), 6);

        tap(R.id.play_lay);
        TestHost.screenshot(a, "video-player");
        // While paused, five more seconds leave the position at 00:10; the second tap on the same
        // button resumes playback.
        tap(R.id.play_btn);
        idle(5000);
        assertFalse(player.isPlaying());
        assertEquals("00:10", text(R.id.cur_pos));
        tap(R.id.play_btn);
        assertTrue(player.isPlaying());

        // A tap at half the bar's width seeks. Progress near 500 gives 95000 * 500 / 1000 = 47500
        // ms, shown as 00:47, and the player's position must match the progress within 100 ms.
        long t = SystemClock.uptimeMillis();
        float x = seek.getWidth() / 2f;
        seek.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        seek.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 10, 0));
        assertEquals(95_000L * seek.getProgress() / 1000, player.getCurrentPosition(), 100);
        assertEquals("00:47", text(R.id.cur_pos));
    }

    @Test
    public void speedShowsOnTheButtonAndResolutionResumesAtTheSamePoint() throws Exception {
        open("/videos/Beach Trip.mp4", 1001);
        playing("Beach Trip.mp4", "01:35");
        tap(R.id.tv_play_rate);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_play_rate).getVisibility());
        // Row 3 of the rate list is 1.5x: the button reads "1.5倍", and 10 s of simulated time move
        // the position by exactly 10000 * 1.5 = 15000 ms.
        pick(R.id.lv_play_rate, 3);
        assertEquals("1.5倍", text(R.id.tv_play_rate));
        long at = player.getCurrentPosition();
        idle(10_000);
        assertEquals(at + 15_000, player.getCurrentPosition());

        tap(R.id.tv_resolution);
        at = player.getCurrentPosition();
        // Picking resolution row 0 reloads the source. The duration drops to 0 until the source is
        // prepared again, then playback resumes within 1.5 s of the earlier position.
        pick(R.id.lv_resolution, 0);
        assertEquals("超高清", text(R.id.tv_resolution));
        assertEquals(0, player.getDuration());
        playing("Beach Trip.mp4", "01:35");
        assertEquals(at, player.getCurrentPosition(), 1500);
        at = player.getCurrentPosition();
        // Two seconds giving 3000 ms show that the 1.5x rate survives the reload.
        idle(2000);
        assertEquals(at + 3000, player.getCurrentPosition());
    }

    @Test
    public void playlistPicksNextPreviousAndPlaysOnAtTheEnd() throws Exception {
        open("/videos/Beach Trip.mp4", 1001);
        playing("Beach Trip.mp4", "01:35");
        RecyclerView list = a.findViewById(R.id.rv_play_list);
        TestHost.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3); // the folder's list comes apart from the video
        tap(R.id.tv_play_list);
        // The steps below rely on this row order: 0 Beach Trip, 1 City Lights, 2 Cooking Basics.
        assertEquals("(3)", text(R.id.tv_num));
        TestHost.screenshot(a, "video-player-playlist");
        pick(R.id.rv_play_list, 2);
        assertEquals(View.GONE, a.findViewById(R.id.playlist_layout).getVisibility());
        playing("Cooking Basics.mp4", "03:05");
        // Next from the last row wraps to the first, and the media-previous key from the first row
        // wraps back to the last.
        tap(R.id.next_btn);
        playing("Beach Trip.mp4", "01:35");
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PREVIOUS));
        playing("Cooking Basics.mp4", "03:05");
        // 186 s passes the 185 s (03:05) length, so the video completes and playback moves on,
        // wrapping to Beach Trip.
        idle(186_000);
        playing("Beach Trip.mp4", "01:35");

        // Two taps reach play_mode_2. In that mode, 96 s, just past the 95 s length, restart Beach
        // Trip from under 3 s instead of moving on, while the next button still steps to City
        // Lights.
        tap(R.id.tv_type);
        tap(R.id.tv_type);
        assertEquals(a.getString(R.string.play_mode_2), text(R.id.tv_type));
        idle(96_000);
        playing("Beach Trip.mp4", "01:35");
        assertTrue(player.getCurrentPosition() < 3000);
        tap(R.id.next_btn);
        playing("City Lights.mkv", "00:42");
        tap(R.id.tv_type);
        assertEquals(a.getString(R.string.play_mode_0), text(R.id.tv_type));
    }

    @Test
    public void listenModeShowsAndDrivesTheSameVideo() throws Exception {
        open("/videos/Beach Trip.mp4", 1001);
        playing("Beach Trip.mp4", "01:35");
        // Listen mode is an overlay, music_audio, in the same activity and drives the same player,
        // so after 3 s its own labels read 00:03 of 01:35.
        tap(R.id.cl_listen);
        assertEquals(View.VISIBLE, a.findViewById(R.id.music_audio).getVisibility());
        idle(3000);
        assertEquals("Beach Trip.mp4", text(R.id.tv_name));
        assertEquals("00:03", text(R.id.tv_start_time));
        assertEquals("01:35", text(R.id.tv_end_time));
        SeekBar bar = a.findViewById(R.id.seek_bar);
        // This bar is checked as a fraction of its max, within 0.006, rather than on the main
        // bar's 0..1000 scale.
        assertEquals(player.getCurrentPosition() / 95_000.0, bar.getProgress() / (double) bar.getMax(), 0.006);
        tap(R.id.iv_play);
        assertFalse(player.isPlaying());
        // Panels opened from the overlay must sit above it in their parent; tv_close shuts the
        // playlist before the speed panel opens.
        tap(R.id.iv_list);
        assertOnTop(R.id.playlist_layout);
        tap(R.id.tv_close);
        tap(R.id.tv_speed);
        assertOnTop(R.id.ll_play_rate);
        TestHost.screenshot(a, "video-player-listen-speed");
        // The overlay shows rate row 4 as "x2", a different form from the main button's label.
        pick(R.id.lv_play_rate, 4);
        assertEquals("x2", text(R.id.tv_speed));
        // Previous from the first video wraps to Cooking Basics, and the overlay's name label
        // follows.
        tap(R.id.iv_previous);
        playing("Cooking Basics.mp4", "03:05");
        assertEquals("Cooking Basics.mp4", text(R.id.tv_name));
        TestHost.screenshot(a, "video-player-listen");
        tap(R.id.iv_back);
        assertEquals(View.GONE, a.findViewById(R.id.music_audio).getVisibility());
    }

    @Test
    public void refusedPathShowsTheErrorAndRetryAsksAgain() throws Exception {
        open("/clips/Clip 01.mp4", 901);
        TestHost.idleUntil(() -> a.findViewById(R.id.tv_error1).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_error2).getVisibility());
        TestHost.screenshot(a, "video-player-400");
        // VideoListFragmentTest.bigServer() is called before the retry tap; the retried request
        // then plays the 20 s clip and hides the error.
        VideoListFragmentTest.bigServer();
        tap(R.id.tv_error2);
        playing("Clip 01.mp4", "00:20");
        assertEquals(View.GONE, a.findViewById(R.id.tv_error1).getVisibility());
    }

    /** The second step (the playlist, asked with the adToken) refused with 400 shows the error too; retry plays. */
    @Test
    public void refusedPlaylistShowsTheErrorAndRetryPlays() throws Exception {
        HttpServer refusing = VideoListFragmentTest.answering("adToken=", 400, "{\"errno\":0,\"adToken\":\"t\"}");
        try {
            open("/videos/Beach Trip.mp4", 1001);
            TestHost.idleUntil(() -> a.findViewById(R.id.tv_error1).getVisibility() == View.VISIBLE);
        } finally {
            // Stopped in finally, so the refusing server is shut down whether or not the wait
            // succeeds.
            refusing.stop(0);
        }
        // TestHost.server() is called again before the retry, which then leads to normal playback.
        TestHost.server();
        tap(R.id.tv_error2);
        playing("Beach Trip.mp4", "01:35");
    }
}

/*
 * Checks the home screen's music tab: the sheet list in rv_music and the all-audio list behind
 * tv_audio_frequency, each with its own error/empty panel. Tests load the tab with
 * MusicScreens.musicTab and point the app at EMPTY or MANY data. They break loading with
 * TestHost.down, restore it with TestHost.use, and poll the main looper with TestHost.idleUntil.
 * Covered are what a sheet tap starts, playback from a row and from play-all, retry through the
 * refresh link, and paging that starts at the count already loaded.
 */
package com.baidu.netdisk.car.ui.music;

import static com.baidu.netdisk.car.TestHost.tap;
import static com.baidu.netdisk.car.TestHost.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.netdisk.car.R;
import com.baidu.netdisk.car.TestHost;
import com.baidu.netdisk.car.adapter.AllAudioAdapter;
import com.baidu.netdisk.car.adapter.MusicAdapter;
import com.baidu.netdisk.car.media.AudioPlayer;
import com.baidu.netdisk.car.ui.HomeActivity;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import cloudserver.CloudServer;

/** Job 7: the music tab. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MusicListFragmentTest {

    @Rule
    public final TestRule host = TestHost.rule();

    @Test
    public void sheetsAndAllAudioOpenAndPlay() throws Exception {
        HomeActivity h = MusicScreens.musicTab();
        RecyclerView sheets = h.findViewById(R.id.rv_music);
        TestHost.idleUntil(() -> sheets.getAdapter().getItemCount() == 3);
        TestHost.screenshot(h, "music-tab-sheets");
        tap(sheets, 1, 0);
        // The sheet screen is not brought up here. The test reads only the intent the tap started:
        // its class, the title extra and the mb_id extra.
        Intent sheet = shadowOf(h).getNextStartedActivity();
        // The short class name still carries the .ui.music. part. Removing it leaves the bare
        // class, so the string reads class, title and id: row 1 is sheet Relax with id 2.
        assertEquals("MusicBoradListActivity Relax 2", sheet.getComponent().getShortClassName().replace(".ui.music.", "")
                + " " + sheet.getStringExtra("title") + " " + sheet.getIntExtra("mb_id", 0));

        tap(h.findViewById(R.id.tv_audio_frequency));
        RecyclerView all = h.findViewById(R.id.rv_all_music);
        TestHost.idleUntil(() -> all.getAdapter().getItemCount() == 6);
        // Row 2 of the six audio files is Rainy Road.flac. Play-all then restarts from Morning
        // Birds.mp3 with all 6 files loaded into the player.
        tap(all, 2, 0);
        MusicScreens.playing(h, "Rainy Road.flac");
        TestHost.screenshot(h, "music-tab-playing");
        tap(h.findViewById(R.id.ll_playALL));
        MusicScreens.playing(h, "Morning Birds.mp3");
        assertEquals(6, AudioPlayer.get().getInfoCount());
    }

    /** Offline: the error view; refresh asks again (no sheets now); the audio tab's own empty view. */
    @Test
    public void errorAndEmptyViewsRetry() throws Exception {
        // Taking the server down before the tab opens makes the first sheet request fail, so the
        // sheet panel shows the music error text. After switching to EMPTY, the refresh link turns
        // the same panel to the empty text.
        TestHost.down();
        HomeActivity h = MusicScreens.musicTab();
        View sheets = h.findViewById(R.id.ll_error_empty_broad);
        TestHost.idleUntil(sheets::isShown);
        assertEquals(h.getString(R.string.music_error), text(sheets, R.id.tv_com));
        TestHost.server(MusicScreens.EMPTY);
        tap(sheets.findViewById(R.id.tv_refresh));
        TestHost.idleUntil(() -> h.getString(R.string.music_empty).equals(text(sheets, R.id.tv_com)));
        TestHost.screenshot(h, "music-tab-empty");
        // The audio tab has its own panel, ll_error_empty_all, which shows the all-music empty
        // text when there are no files.
        tap(h.findViewById(R.id.tv_audio_frequency));
        View all = h.findViewById(R.id.ll_error_empty_all);
        TestHost.idleUntil(() -> all.isShown() && h.getString(R.string.all_music_empty).equals(text(all, R.id.tv_com)));
    }

    /** A next page that fails shows the error; each tab's refresh puts its first page in place of the list. */
    @Test
    public void refreshAfterFailedLoadMoreReloadsFirstPage() throws Exception {
        CloudServer server = TestHost.server(MusicScreens.MANY);
        HomeActivity h = MusicScreens.musicTab();
        RecyclerView sheets = h.findViewById(R.id.rv_music);
        View sheetsPanel = h.findViewById(R.id.ll_error_empty_broad);
        // MANY has 201 sheets, so a first page of 200 leaves one for page two. After that page
        // fails, refresh must leave exactly 200 rows: page one replaces the list instead of being
        // added to it.
        loadMoreFails(sheets, 200, sheetsPanel, server);
        tap(sheetsPanel.findViewById(R.id.tv_refresh));
        TestHost.idleUntil(() -> !sheetsPanel.isShown());
        assertEquals(200, ((MusicAdapter) sheets.getAdapter()).getData().size());

        tap(h.findViewById(R.id.tv_audio_frequency));
        RecyclerView all = h.findViewById(R.id.rv_all_music);
        View allPanel = h.findViewById(R.id.ll_error_empty_all);
        // The same on the audio tab: 205 files, page one of 200, page two fails, and refresh
        // leaves 200.
        loadMoreFails(all, 200, allPanel, server);
        tap(allPanel.findViewById(R.id.tv_refresh));
        TestHost.idleUntil(() -> !allPanel.isShown());
        assertEquals(200, ((AllAudioAdapter) all.getAdapter()).getData().size());
    }

    /**
     * Waits until the list has more than page items and lets delayed main-thread work run for a
     * second. It then takes the server down and scrolls to row page, so the next page is asked for
     * and fails. Once the panel shows, server is restored so the caller's refresh can succeed.
     */
    private static void loadMoreFails(RecyclerView list, int page, View panel, CloudServer server) {
        TestHost.idleUntil(() -> list.getAdapter().getItemCount() > page);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestHost.down();
        list.scrollToPosition(page);
        TestHost.idleUntil(panel::isShown);
        TestHost.use(server);
    }

    /** The next page starts at the count loaded: no song skipped. */
    @Test
    public void allAudioLoadsMore() throws Exception {
        TestHost.server(MusicScreens.MANY);
        HomeActivity h = MusicScreens.musicTab();
        tap(h.findViewById(R.id.tv_audio_frequency));
        RecyclerView all = h.findViewById(R.id.rv_all_music);
        AllAudioAdapter adapter = (AllAudioAdapter) all.getAdapter();
        // 200 + 5 = 205. Row 200 must be S201.mp3, so the second page began at offset 200 with no
        // song skipped.
        TestHost.idleUntil(() -> adapter.getData().size() == 200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        all.scrollToPosition(200);
        TestHost.idleUntil(() -> adapter.getData().size() > 200);
        assertEquals(205, adapter.getData().size());
        assertEquals("S201.mp3", adapter.getData().get(200).getServer_filename());
    }
}

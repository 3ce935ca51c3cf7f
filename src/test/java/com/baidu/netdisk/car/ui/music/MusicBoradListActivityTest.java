/*
 * Drives the song-sheet screen: each test opens the music tab through MusicScreens, taps a row in
 * rv_music and takes the MusicBoradListActivity that tap started. The checks cover the sheet's
 * file list, playback from a tapped file, the empty and offline error views, and paging against
 * MANY data. Paging loads 100 rows at a time, and a failed next page is retried from its footer.
 */
package com.baidu.netdisk.car.ui.music;

import static com.baidu.netdisk.car.TestHost.tap;
import static com.baidu.netdisk.car.TestHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.netdisk.car.R;
import com.baidu.netdisk.car.TestHost;
import com.baidu.netdisk.car.adapter.BoradListAdapter;
import com.baidu.netdisk.car.ui.HomeActivity;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import cloudserver.CloudServer;

/** Job 8: a song sheet. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MusicBoradListActivityTest {

    @Rule
    public final TestRule host = TestHost.rule();

    /**
     * Taps row index sheet of the home screen's sheet list and returns the screen the tap started.
     * h must already be on the music tab, since rv_music is looked up on it.
     */
    private static MusicBoradListActivity open(HomeActivity h, int sheet) throws Exception {
        RecyclerView sheets = h.findViewById(R.id.rv_music);
        tap(sheets, sheet, 0);
        return TestHost.next(h, MusicBoradListActivity.class);
    }

    @Test
    public void sheetPlaysFromTappedFile() throws Exception {
        HomeActivity h = MusicScreens.musicTab();
        MusicBoradListActivity s = open(h, 0);
        RecyclerView files = s.findViewById(R.id.rv_list);
        // Waits for all three files before reading the title, so the title check runs on a loaded
        // sheet rather than an empty list.
        TestHost.idleUntil(() -> files.getAdapter().getItemCount() == 3);
        assertEquals("Road Trip", text(s, R.id.tv_title));
        TestHost.screenshot(s, "music-sheet");

        // Row 1 should start MusicActivity on that file. The player's count reads 3, so the whole
        // sheet is handed over and not just the tapped file.
        tap(files, 1, 0);
        MusicActivity m = TestHost.next(s, MusicActivity.class);
        // Waits on the home screen h, because playing() reads the music bar title there.
        MusicScreens.playing(h, "Rainy Road.flac");
        assertEquals("Rainy Road.flac", text(m, R.id.tv_name));
        assertEquals("3", text(m, R.id.tv_list_count));

        // Sheet 2 is opened from the same home screen; its file list is empty, so the error panel
        // shows the all-music empty text.
        MusicBoradListActivity empty = open(h, 2);
        View view = empty.findViewById(R.id.ll_error_empty);
        assertTrue(view.isShown());
        assertEquals(empty.getString(R.string.all_music_empty), text(view, R.id.tv_com));
        TestHost.screenshot(empty, "music-sheet-empty");
    }

    /** Pages of 100: the next starts at the count loaded, and the last page is added. */
    @Test
    public void sheetLoadsMore() throws Exception {
        TestHost.server(MusicScreens.MANY);
        RecyclerView files = open(MusicScreens.musicTab(), 0).findViewById(R.id.rv_list);
        BoradListAdapter adapter = (BoradListAdapter) files.getAdapter();
        // Page one holds exactly 100 of sheet 9's 105 songs. Advancing the main looper a second
        // runs delayed main-thread work before the scroll asks for more.
        TestHost.idleUntil(() -> adapter.getData().size() == 100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        files.scrollToPosition(100);
        TestHost.idleUntil(() -> adapter.getData().size() > 100);
        // 100 + 5 = 105. Row 100 must be S101.mp3, so page two began at offset 100 with nothing
        // skipped or repeated.
        assertEquals(105, adapter.getData().size());
        assertEquals("S101.mp3", adapter.getData().get(100).getServerFilename());
    }

    /** A next page that fails while online marks the footer failed; a tap on it asks again. */
    @Test
    public void sheetLoadMoreRetriesAfterFailure() throws Exception {
        CloudServer server = TestHost.server(MusicScreens.MANY);
        RecyclerView files = open(MusicScreens.musicTab(), 0).findViewById(R.id.rv_list);
        BoradListAdapter adapter = (BoradListAdapter) files.getAdapter();
        TestHost.idleUntil(() -> adapter.getData().size() == 100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // With the server down, the scroll to row 100 asks for page two, which fails. The row at
        // adapter position 100 must then show its load-failed view.
        TestHost.down();
        files.scrollToPosition(100);
        TestHost.idleUntil(() -> files.findViewHolderForAdapterPosition(100) != null
                && files.findViewHolderForAdapterPosition(100).itemView.findViewById(R.id.ll_loadfail).isShown());
        // The same server comes back, and a tap on the failed row must fetch the missing 5 rows.
        TestHost.use(server);
        tap(files, 100, 0);
        TestHost.idleUntil(() -> adapter.getData().size() == 105);
    }

    /** Offline when the sheet's files are asked for: the offline text in the error view. */
    @Test
    public void sheetOfflineShowsOfflineView() throws Exception {
        HomeActivity h = MusicScreens.musicTab();
        tap(h.findViewById(R.id.rv_music), 0, 0);
        // The tap has already started the sheet screen. Taking the server down and going offline
        // before TestHost.next takes it makes its first file request meet no network.
        TestHost.down();
        TestHost.offline();
        MusicBoradListActivity s = TestHost.next(h, MusicBoradListActivity.class);
        View view = s.findViewById(R.id.ll_error_empty);
        TestHost.idleUntil(view::isShown);
        assertEquals(s.getString(R.string.offline), text(view, R.id.tv_com));
    }
}

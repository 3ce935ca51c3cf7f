/*
 * Exercises the search screen opened from the home screen's search icon. It covers keys typed into
 * etKey and sent with tvSearch, result paging, opening folders, videos, audio and pictures from a
 * result, and going back with ivBack. setUp opens the screen before each test, and names() reads
 * the file names the result adapter holds for the checks. hold and answer swap RxJava's io
 * scheduler so requests queue in held and run only when answer is called, in order or newest
 * first, which lets a test decide which reply lands. release resets the RxJava plugins after each
 * test.
 */
package com.baidu.netdisk.car.ui.search;

import static com.baidu.netdisk.car.TestHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.baidu.netdisk.car.R;
import com.baidu.netdisk.car.TestHost;
import com.baidu.netdisk.car.adapter.SearchAdapter;
import com.baidu.netdisk.car.bean.SearchFileItem;
import com.baidu.netdisk.car.bean.VideoListItem;
import com.baidu.netdisk.car.ui.HomeActivity;
import com.baidu.netdisk.car.ui.image.ImagePlayerActivity;
import com.baidu.netdisk.car.ui.video.VideoPlayerActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Job 14 (and job 6 from its results): search from the icon on Home, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchActivityTest {
    private HomeActivity home;
    private SearchActivity search;
    /**
     * Tasks the io scheduler from hold() queues instead of running. answer() drains it, and it
     * stays empty until hold() is called.
     */
    private final List<Runnable> held = new ArrayList<>();

    @Rule
    public final TestRule host = TestHost.rule();

    @Before
    public void setUp() {
        // Reaches the search screen through the search icon, as a user would, and keeps both
        // screens for the checks.
        home = TestHost.home();
        home.ivSearch.performClick();
        search = TestHost.next(home, SearchActivity.class);
    }

    private List<String> names() {
        // Keeps the adapter's order, so equality checks against a list also check order.
        return ((SearchAdapter) search.rvSearch.getAdapter()).getData().stream().map(SearchFileItem::getServer_filename).collect(Collectors.toList());
    }

    private void find(String key, String... expect) {
        search.etKey.setText(key);
        search.tvSearch.performClick();
        // Waits until the names equal expect exactly and in order; with no expect, it waits for an
        // empty result list.
        TestHost.idleUntil(() -> names().equals(Arrays.asList(expect)));
    }

    private void open(String name, String... expect) throws InterruptedException {
        TestHost.tap(search.rvSearch, names().indexOf(name), 0);
        // With no expect there is nothing to wait for, and the caller checks what the tap started.
        if (expect.length > 0) {
            TestHost.idleUntil(() -> names().equals(Arrays.asList(expect)));
        }
    }

    /** From now on requests wait here until answer() runs them. */
    private void hold() {
        // Schedulers.from turns held::add into an Executor, so each io task is only stored and
        // runs when answer() runs it.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.from(held::add));
    }

    private void answer(boolean newestFirst) {
        // Copies and clears before running, so work queued while these tasks run waits in held for
        // a later answer instead of changing the list under the loop.
        List<Runnable> now = new ArrayList<>(held);
        held.clear();
        if (newestFirst) {
            Collections.reverse(now);
        }
        now.forEach(Runnable::run);
        // Runs the main-thread work the replies posted, so their results are on screen before the
        // caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void release() {
        // Undoes hold() and the error handler set in newerRequestDropsTheEarlierReply, so no test
        // inherits them.
        RxJavaPlugins.reset();
    }

    @Test
    public void searchPagesOpensFolderAndBacksOut() throws Exception {
        // A key with spaces around and inside still finds Night Drive.mp3.
        find(" Ni ght ", "Night Drive.mp3");
        search.etKey.setText("img");
        search.tvSearch.performClick();
        // img gives 20 on page one. After the scroll, 35 distinct names ending in IMG_035.jpg show
        // that page two began at row 21 without repeats.
        TestHost.idleUntil(() -> names().size() == 20);
        search.rvSearch.scrollToPosition(20);
        TestHost.idleUntil(() -> names().size() >= 35);
        TestHost.screenshot(search, "search-img");
        assertEquals(35, names().stream().distinct().count());
        assertEquals("IMG_035.jpg", names().get(34));
        find("trip", "Beach Trip.mp4", "Trips");
        open("Trips", "2023", "Mountain Hike.mp4");
        assertEquals("/videos/Trips", search.tvPath.getText().toString());
        assertEquals(View.VISIBLE, search.llPath.getVisibility());
        TestHost.screenshot(search, "search-folder");
        // A video in an open folder starts VideoPlayerActivity, with the file's full path in the
        // DATA extra.
        open("Mountain Hike.mp4");
        Intent video = shadowOf(search).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("/videos/Trips/Mountain Hike.mp4", ((VideoListItem) video.getSerializableExtra("DATA")).getPath());
        // Back from the folder returns to the trip results and shows the search bar again.
        search.ivBack.performClick();
        TestHost.idleUntil(() -> names().equals(Arrays.asList("Beach Trip.mp4", "Trips")));
        assertEquals(View.VISIBLE, search.llSearch.getVisibility());
        find("camera", "Camera");
        // The Camera folder also pages, 20 then 35. One back returns to the results, and a second
        // back, with no folder open, finishes the screen.
        open("Camera");
        TestHost.idleUntil(() -> names().size() == 20);
        search.rvSearch.scrollToPosition(20);
        TestHost.idleUntil(() -> names().size() == 35);
        search.ivBack.performClick();
        TestHost.idleUntil(() -> names().equals(Arrays.asList("Camera")));
        search.ivBack.performClick();
        assertTrue(search.isFinishing());
    }

    @Test
    public void emptyKeyToastsAndNoMatchShowsNoResult() throws Exception {
        // A blank key only toasts; the loading view never shows.
        search.etKey.setText("   ");
        search.tvSearch.performClick();
        assertEquals("输入为空", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, search.llLoading.getVisibility());
        // zzz matches nothing, so the no-result view shows over an empty list.
        search.etKey.setText("zzz");
        search.tvSearch.performClick();
        TestHost.idleUntil(() -> search.llShowNoResult.getVisibility() == View.VISIBLE);
        assertTrue(names().isEmpty());
        TestHost.screenshot(search, "search-none");
    }

    @Test
    public void opensAudioInAFolderFromThatFileAndPictures() throws Exception {
        find("jazz", "Jazz");
        open("Jazz", "Blue Corner.mp3", "Late Train.mp3");
        // An audio file in a folder plays from that file, and the home screen's music bar shows
        // its name.
        open("Late Train.mp3");
        TestHost.idleUntil(() -> "Late Train.mp3".equals(home.tvMusicName.getText().toString()));
        assertEquals(View.VISIBLE, home.llMusicBar.getVisibility());
        search.ivBack.performClick();
        TestHost.idleUntil(() -> names().equals(Arrays.asList("Jazz")));
        find("sunset", "Sunset.jpg");
        // Drops the start intents from earlier steps before the picture is opened.
        shadowOf(search).clearNextStartedActivities();
        open("Sunset.jpg");
        Activity viewer = TestHost.next(search, ImagePlayerActivity.class);
        assertEquals("Sunset.jpg", text(viewer, R.id.tv_Image_title));
    }

    @Test
    public void failedSearchEndsLoading() {
        // With the server down the search fails, yet the loading view must still go away.
        TestHost.down();
        search.etKey.setText("trip");
        search.tvSearch.performClick();
        TestHost.idleUntil(() -> search.llLoading.getVisibility() == View.GONE);
    }

    /** Answered newest first: no earlier reply, nor one after the screen closed, may land. */
    @Test
    public void newerRequestDropsTheEarlierReply() throws Exception {
        List<Throwable> errors = new ArrayList<>();
        // RxJava passes errors it can't deliver to this handler. The test ends by requiring that
        // none came.
        RxJavaPlugins.setErrorHandler(errors::add);
        search.etKey.setText("img");
        search.tvSearch.performClick();
        TestHost.idleUntil(() -> names().size() == 20);
        // From here, the page-two request for img queues instead of running.
        hold();
        // load more pending, then a new search
        search.rvSearch.scrollToPosition(20);
        TestHost.idleUntil(() -> !held.isEmpty());
        search.etKey.setText("trip");
        search.tvSearch.performClick();
        // Newest first, so the trip reply lands before the older img page. The list must still
        // hold only the trip results.
        answer(true);
        assertEquals(Arrays.asList("Beach Trip.mp4", "Trips"), names());
        // folder listing pending, then back to the results
        open("Trips");
        // The Trips listing is still queued when back is tapped. Its late reply must not replace
        // the results.
        search.ivBack.performClick();
        answer(true);
        assertEquals(Arrays.asList("Beach Trip.mp4", "Trips"), names());
        // search pending, then the screen is closed
        search.tvSearch.performClick();
        // The repeated search is queued when the screen closes, and answering it afterwards must
        // raise no error.
        TestHost.close();
        answer(true);
        assertEquals(Collections.emptyList(), errors);
    }

    @Test
    public void backToTheParentFolderListsItOnce() throws Exception {
        find("trip", "Beach Trip.mp4", "Trips");
        open("Trips", "2023", "Mountain Hike.mp4");
        open("2023", "Lake Day.mov");
        hold();
        search.ivBack.performClick();
        // a few frames before the answer, as on a device
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Back from 2023 queues one listing of Trips. Replied in order after 100 ms of frames,
        // Trips' two entries must each appear once.
        answer(false);
        assertEquals(Arrays.asList("2023", "Mountain Hike.mp4"), names());
    }

    @Test
    public void pageWithoutMediaDoesNotEndPaging() throws Exception {
        // 20 audio files, 20 text files, one audio file: the second page keeps nothing, in search and in the folder
        TestHost.server("{\"user\": {}, \"files\": [{\"many\": 20, \"path\": \"/notes/a%02d note.mp3\", \"id\": 1},"
                + " {\"many\": 20, \"path\": \"/notes/b%02d note.txt\", \"id\": 100}, {\"path\": \"/notes/c note.mp3\", \"id\": 200},"
                + " {\"path\": \"/notes/\", \"id\": 300}]}");
        // In the data, %02d numbers the a and b files 00 to 19. After the 20 audio hits on page
        // one, the next raw page holds only text files. Paging must go on past it until the notes
        // folder and c note.mp3 appear.
        search.etKey.setText("note");
        search.tvSearch.performClick();
        TestHost.idleUntil(() -> names().size() == 20);
        search.rvSearch.scrollToPosition(20);
        TestHost.idleUntil(() -> names().contains("notes"));
        open("notes");
        TestHost.idleUntil(() -> names().size() == 20);
        search.rvSearch.scrollToPosition(20);
        TestHost.idleUntil(() -> names().contains("c note.mp3"));
    }

    @Test
    public void keyWithCapitalIIsHighlightedInATurkishLocale() {
        Locale locale = Locale.getDefault();
        Locale.setDefault(new Locale("tr", "TR"));
        try {
            search.etKey.setText("IMG");
            search.tvSearch.performClick();
            TestHost.idleUntil(() -> search.rvSearch.findViewHolderForAdapterPosition(0) != null);
            Spanned name = (Spanned) ((TextView) search.rvSearch.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_file_name)).getText();
            ForegroundColorSpan[] spans = name.getSpans(0, name.length(), ForegroundColorSpan.class);
            assertEquals(Arrays.asList(0, 3), Arrays.asList(name.getSpanStart(spans[0]), name.getSpanEnd(spans[0])));
        } finally {
            // Restores the default locale so later tests aren't run in Turkish.
            Locale.setDefault(locale);
        }
    }
}

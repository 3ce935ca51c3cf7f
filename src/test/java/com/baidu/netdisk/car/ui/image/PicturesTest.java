/*
 * Robolectric tests of the pictures tab, which groups pictures by day and loads more on scroll,
 * and of ImagePlayerActivity, its guide, slideshow and recreation. The default time zone is set to
 * UTC around each test so day grouping and labels come out the same everywhere. tab() opens Home
 * and switches to the pictures tab; tap() opens a day row's first picture and returns the intent
 * sent to the viewer, which tests launch themselves. The last test serves a drive without
 * pictures, then goes offline and back to cover empty, error and refresh states.
 */
package com.baidu.netdisk.car.ui.image;

import static com.baidu.netdisk.car.TestHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.netdisk.car.R;
import com.baidu.netdisk.car.TestHost;
import com.baidu.netdisk.car.adapter.ImageDateAdapter;
import com.baidu.netdisk.car.dialog.LeadDialog;
import com.baidu.netdisk.car.ui.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.TimeZone;
import java.util.stream.Collectors;

import cloudserver.CloudServer;

/** Jobs 12 and 13: the pictures tab (by day, load-more, tap, play all, empty, offline) and the viewer. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PicturesTest {

    /**
     * Saved so tearDown can put back the JVM's zone after each test.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @Rule
    public final TestRule host = TestHost.rule();

    @Before
    public void setUp() {
        // Day buckets and their labels depend on the default zone, so UTC keeps the expected dates
        // fixed.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    /** Opens Home, waits for its files when online (as a user would), then taps the pictures tab. */
    private static HomeActivity tab(boolean online) {
        HomeActivity home = TestHost.launch(HomeActivity.class, null);
        // Offline the files list never fills, so waiting for it is skipped.
        if (online) {
            TestHost.idleUntil(() -> ((RecyclerView) home.findViewById(R.id.rv_file)).getChildCount() > 0);
        }
        home.findViewById(R.id.tv_nav4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    private static RecyclerView days(HomeActivity home) {
        return home.findViewById(R.id.rv_image);
    }

    private static String buckets(RecyclerView days) {
        return ((ImageDateAdapter) days.getAdapter()).getData().stream()
                .map(b -> b.getDate().substring(5) + ":" + b.getImageList().size()).collect(Collectors.joining(" "));
    }

    /** Taps the first picture of the given day row. */
    private static Intent tap(HomeActivity home, int row) throws InterruptedException {
        // Each day row holds its own grid; its first child is that day's first picture.
        RecyclerView grid = days(home).findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.rv_dataimage);
        TestHost.tap(grid.getChildAt(0));
        return shadowOf(home).getNextStartedActivity();
    }

    private static ImageView page(ImagePlayerActivity viewer) {
        // Returns null until the current page's fragment has a view, so callers can poll on it.
        View page = viewer.imageList.get(viewer.vpImageplayer.getCurrentItem()).getView();
        return page == null ? null : page.findViewById(R.id.iv_imageplay);
    }

    private static String title(ImagePlayerActivity viewer) {
        return viewer.tvImageTitle.getText().toString();
    }

    @Test
    public void tabGroupsByDayLoadsMoreOpensAndPlaysAll() throws Exception {
        HomeActivity home = tab(true);
        RecyclerView days = days(home);
        TestHost.idleUntil(() -> days.getChildCount() > 0);
        assertEquals("2024年05月03日周五", text(days.getChildAt(0), R.id.tv_date));
        // The first page covers twelve days holding 30 pictures, newest day first.
        assertEquals("05月03日周五:1 05月01日周三:1 04月20日周六:2 03月12日周二:3 03月11日周一:3 03月10日周日:3 03月09日周六:3 "
                + "03月08日周五:3 03月07日周四:3 03月06日周三:3 03月05日周二:3 03月04日周一:2", buckets(days));
        TestHost.screenshot(home, "pictures-tab");

        // Rows 0 and 1 hold one picture each, so the first picture of row 2 is index 2 in the flat
        // list, the site passed to the viewer.
        Intent open = tap(home, 2);
        assertEquals(ImagePlayerActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(2, open.getIntExtra("site", 0));

        // Scrolling to the last row loads the next page: 03月04日 grows from 2 to 3 because a new
        // picture joins that day, and three more days follow, for 15 rows and 39 pictures.
        days.scrollToPosition(days.getAdapter().getItemCount() - 1);
        TestHost.idleUntil(() -> days.getAdapter().getItemCount() == 15);
        assertTrue(buckets(days).endsWith("03月04日周一:3 03月03日周日:3 03月02日周六:3 03月01日周五:2"));
        assertEquals(39, HomeActivity.imageListItems.size());
        TestHost.screenshot(home, "pictures-tab-more");

        TestHost.tap(home.findViewById(R.id.ll_playALL));
        Intent all = shadowOf(home).getNextStartedActivity();
        // Play all passes site -1; the viewer starts at item 0, Harbour.png, and three seconds
        // later shows item 1.
        assertEquals(-1, all.getIntExtra("site", 0));
        ImagePlayerActivity viewer = TestHost.launch(ImagePlayerActivity.class, all);
        assertEquals("Harbour.png", title(viewer));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, viewer.vpImageplayer.getCurrentItem());
        assertEquals("Sunset.jpg", title(viewer));
    }

    @Test
    public void viewerShowsEachPictureGuideOnceSlideshowAndBack() throws Exception {
        HomeActivity home = tab(true);
        TestHost.idleUntil(() -> days(home).getChildCount() > 2);
        // Home's own guide is kept so the viewer's guide can be told apart from it.
        Dialog homeGuide = ShadowDialog.getLatestDialog();
        Intent open = tap(home, 2);
        ImagePlayerActivity viewer = TestHost.launch(ImagePlayerActivity.class, open);
        Dialog guide = ShadowDialog.getLatestDialog();
        // The first viewer launch shows its own guide over Garden.jpg, the picture at site 2.
        assertTrue(guide instanceof LeadDialog && guide != homeGuide && guide.isShowing());
        assertEquals("Garden.jpg", title(viewer));
        TestHost.idleUntil(() -> page(viewer) != null && page(viewer).getDrawable() != null);
        guide.findViewById(R.id.tv_confirm).performClick();
        assertFalse(guide.isShowing());

        // A tap on the picture shows the top bar; starting the slideshow hides it again.
        page(viewer).performClick();
        assertEquals(View.VISIBLE, viewer.llTop.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        TestHost.screenshot(viewer, "pictures-viewer");
        viewer.playbtn.performClick();
        assertEquals(View.GONE, viewer.llTop.getVisibility());
        // After 3 s the title is Birthday.jpg; 1600 ms plus 1400 ms later, with a screenshot
        // between, it is IMG_035.jpg.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("Birthday.jpg", title(viewer));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        TestHost.screenshot(viewer, "pictures-viewer-play");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertEquals("IMG_035.jpg", title(viewer));
        viewer.ivBack.performClick();
        assertTrue(viewer.isFinishing());

        TestHost.launch(ImagePlayerActivity.class, open);
        // A second launch adds no dialog, so the viewer's guide is also shown only once.
        assertSame(guide, ShadowDialog.getLatestDialog());
    }

    @Test
    public void viewerRebuiltBySystemKeepsItsPages() throws Exception {
        HomeActivity home = tab(true);
        TestHost.idleUntil(() -> days(home).getChildCount() > 2);
        // A controller lets the test recreate the viewer as the system would and destroy it
        // afterwards.
        ActivityController<ImagePlayerActivity> viewer = Robolectric.buildActivity(ImagePlayerActivity.class, tap(home, 2)).setup();
        try {
            viewer.recreate();
            assertEquals("Garden.jpg", title(viewer.get()));
            // After recreation the viewer still shows the picture at site 2 and its page still
            // loads an image.
            TestHost.idleUntil(() -> {
                ImageView shown = viewer.get().vpImageplayer.findViewById(R.id.iv_imageplay);
                return shown != null && shown.getDrawable() != null;
            });
        } finally {
            // Runs even when a check fails, so the viewer is always taken through pause, stop and
            // destroy.
            viewer.pause().stop().destroy();
        }
    }

    @Test
    public void noPicturesToastsOfflineShowsErrorAndRefreshRetries() throws Exception {
        // Serves the usual drive data minus every line containing "/pictures/", so the tab has
        // nothing to show.
        CloudServer empty = TestHost.server(Files.readAllLines(Paths.get("stubs/drive.json")).stream()
                .filter(l -> !l.contains("/pictures/")).collect(Collectors.joining("\n")));
        HomeActivity home = tab(true);
        long until = System.currentTimeMillis() + 1500;
        // No state change marks the end of loading, so the test idles for 1.5 s of real time
        // before checking.
        TestHost.idleUntil(() -> System.currentTimeMillis() > until);
        assertEquals(0, days(home).getAdapter().getItemCount());
        // An empty result is not an error: no rows, and the error view stays hidden.
        assertEquals(View.GONE, home.findViewById(R.id.ll_error_empty_image).getVisibility());
        TestHost.tap(home.findViewById(R.id.ll_playALL));
        // Play all with no pictures gives a toast.
        assertEquals("暂无图片", ShadowToast.getTextOfLatestToast());
        empty.stop();

        Runnable online = TestHost.offline();
        HomeActivity offline = tab(false);
        View error = offline.findViewById(R.id.ll_error_empty_image);
        // Offline, the tab's request fails and its error view shows the offline string; after the
        // network and server return, refresh loads days and hides the error.
        TestHost.idleUntil(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(offline.getString(R.string.offline), text(error, R.id.tv_com));
        TestHost.screenshot(offline, "pictures-offline");

        online.run();
        TestHost.server();
        error.findViewById(R.id.tv_refresh).performClick();
        TestHost.idleUntil(() -> days(offline).getAdapter().getItemCount() > 0);
        assertEquals(View.GONE, error.getVisibility());
    }
}

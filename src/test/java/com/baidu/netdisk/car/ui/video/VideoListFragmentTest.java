/*
 * Checks the home screen's video tab, opened from tv_nav3. It covers paging ten videos at a time,
 * opening the player from a row, and the ll_error_empty_video view for offline, failed and HTTP
 * 500 loads. It also checks that refresh starts over from the first page. Tests point the app at a
 * CloudServer built from stubs/drive.json plus twelve clips, or in one case at a plain JDK
 * HttpServer that answers chosen requests with an error status. scrollToEnd swipes until all 17
 * videos are in, then goes back to the start.
 */
package com.baidu.netdisk.car.ui.video;

import static com.baidu.netdisk.car.TestHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.netdisk.car.R;
import com.baidu.netdisk.car.TestHost;
import com.baidu.netdisk.car.adapter.VideoAdapter;
import com.baidu.netdisk.car.api.RetrofitUtils;
import com.baidu.netdisk.car.bean.VideoListItem;
import com.baidu.netdisk.car.ui.HomeActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import cloudserver.CloudServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoListFragmentTest {

    @Rule
    public final TestRule host = TestHost.rule();

    /** The drive of stubs/drive.json plus 12 videos in /clips, so the list (10 a page) runs to a second page; the app pointed at it. */
    static CloudServer bigServer() throws Exception {
        // The stub path is relative to the directory the tests run in.
        JsonObject d = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/drive.json")), "UTF-8")).getAsJsonObject();
        // Gson's lenient parsing takes these single-quoted objects with unquoted keys. The entry
        // ending in / adds the folder, and %02d numbers the twelve clips inside it.
        d.getAsJsonArray("files").add(JsonParser.parseString("{path:'/clips/',id:900}"));
        d.getAsJsonArray("files").add(JsonParser.parseString("{many:12,path:'/clips/Clip %02d.mp4',id:901,time:1700000000,step:60,dur:20}"));
        return TestHost.server(d.toString());
    }

    /** A plain server, the app pointed at it: a request whose query holds marker gets the status, any other 200 and body; stop(0) ends it. */
    static HttpServer answering(String marker, int status, String body) throws Exception {
        // Port 0 lets the system pick a free port, and a backlog of 0 uses the system default.
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        s.createContext("/", ex -> {
            // Matches against the raw query, so the marker is compared with the query as sent,
            // still percent-encoded.
            boolean refused = ex.getRequestURI().getRawQuery().contains(marker);
            byte[] b = refused ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
            // A length of -1 sends no body. Because the refused answer is always empty, a 500
            // comes with no body, and an empty body string also gives -1.
            ex.sendResponseHeaders(refused ? status : 200, b.length == 0 ? -1 : b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        s.start();
        // Points RetrofitUtils.SERVER at the port the system picked; the server keeps running
        // until stop(0).
        System.setProperty(RetrofitUtils.SERVER, "http://127.0.0.1:" + s.getAddress().getPort());
        return s;
    }

    private static RecyclerView openTab(Activity home) {
        home.findViewById(R.id.tv_nav3).performClick();
        TestHost.idleUntil(() -> home.findViewById(R.id.rv_video) != null);
        return home.findViewById(R.id.rv_video);
    }

    /** Swipes on until the last page came and the load-more footer is gone: 17 videos. */
    private static void scrollToEnd(RecyclerView rv) {
        TestHost.idleUntil(() -> rv.getChildCount() > 0);
        // Each poll scrolls 2000 px right, bringing the load-more end into view so the next page
        // is asked for. It stops once the adapter counts 17.
        TestHost.idleUntil(() -> {
            rv.scrollBy(2000, 0);
            return rv.getAdapter().getItemCount() == 17;
        });
        // Scrolls far back to the start so getChildAt(0) is the first video row for the caller.
        rv.scrollBy(-20000, 0);
        TestHost.idleUntil(() -> rv.getChildCount() > 0);
    }

    @Test
    public void tabListsVideosPageByPageAndTapOpensPlayer() throws Exception {
        bigServer();
        Activity home = TestHost.launch(HomeActivity.class, null);
        RecyclerView rv = openTab(home);
        scrollToEnd(rv);
        View first = rv.getChildAt(0);
        // With all pages in, the first row is Lake Day.mov, 30 seconds long.
        assertEquals("Lake Day.mov", text(first, R.id.tv_file_name));
        assertEquals("视频时长：00:30", text(first, R.id.tv_size));
        // The thumbnail shows later; waiting for a drawable keeps it in the screenshot.
        TestHost.idleUntil(() -> ((ImageView) first.findViewById(R.id.iv_img)).getDrawable() != null);
        TestHost.screenshot(home, "video-tab");

        first.performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("/videos/Trips/2023/Lake Day.mov", ((VideoListItem) intent.getSerializableExtra(VideoPlayerActivity.DATA)).getPath());
    }

    @Test
    public void offlineAndFailedLoadShowErrorViewsAndRefreshReloads() throws Exception {
        CloudServer server = bigServer();
        // Server down and host offline before launch, so the first load shows the offline text.
        // online.run() restores the network while the server stays down, so refresh then fails
        // with the music error text.
        TestHost.down();
        Context app = RuntimeEnvironment.getApplication();
        Runnable online = TestHost.offline();
        Activity home = TestHost.launch(HomeActivity.class, null);
        RecyclerView rv = openTab(home);
        View error = home.findViewById(R.id.ll_error_empty_video);
        TestHost.idleUntil(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.offline), text(error, R.id.tv_com));

        online.run();
        error.findViewById(R.id.tv_refresh).performClick();
        TestHost.idleUntil(() -> text(error, R.id.tv_com).equals(app.getString(R.string.music_error)));

        // With the server back, refresh loads all pages and hides the error view.
        TestHost.use(server);
        error.findViewById(R.id.tv_refresh).performClick();
        scrollToEnd(rv);
        assertEquals(View.GONE, error.getVisibility());

        // Offline again, a row tap starts no screen and only toasts the offline text.
        TestHost.offline();
        rv.getChildAt(0).performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals(app.getString(R.string.offline), ShadowToast.getTextOfLatestToast());
    }

    /** Refresh after a failed load-more starts over from page 1: each video once. */
    @Test
    public void refreshAfterFailedLoadMoreStartsOver() throws Exception {
        CloudServer server = bigServer();
        Activity home = TestHost.launch(HomeActivity.class, null);
        RecyclerView rv = openTab(home);
        VideoAdapter adapter = (VideoAdapter) rv.getAdapter();
        View error = home.findViewById(R.id.ll_error_empty_video);
        // Page one holds 10. The server then goes down, and swiping right asks for page two, which
        // fails and shows the error view.
        TestHost.idleUntil(() -> adapter.getData().size() == 10);
        TestHost.down();
        TestHost.idleUntil(() -> {
            rv.scrollBy(2000, 0);
            return error.getVisibility() == View.VISIBLE;
        });

        TestHost.use(server);
        error.findViewById(R.id.tv_refresh).performClick();
        TestHost.idleUntil(() -> error.getVisibility() == View.GONE);
        // Refresh must leave exactly 10 rows, page one in place of the list. Scrolling on must
        // then reach 17 distinct paths, so no video repeats.
        assertEquals(10, adapter.getData().size());
        scrollToEnd(rv);
        assertEquals(17, adapter.getData().stream().map(VideoListItem::getPath).distinct().count());
    }

    /** A server failure (HTTP 500) on the next page shows the load-failed view, not the end of the list. */
    @Test
    public void failedPageShowsTheErrorView() throws Exception {
        bigServer();
        Activity home = TestHost.launch(HomeActivity.class, null);
        RecyclerView rv = openTab(home);
        View error = home.findViewById(R.id.ll_error_empty_video);
        TestHost.idleUntil(() -> ((VideoAdapter) rv.getAdapter()).getData().size() == 10);
        // Only requests whose query contains videolist get 500; the rest get 200 with no body. The
        // finally block stops the server even when the wait fails.
        HttpServer failing = answering("videolist", 500, "");
        try {
            TestHost.idleUntil(() -> {
                rv.scrollBy(2000, 0);
                return error.getVisibility() == View.VISIBLE;
            });
        } finally {
            failing.stop(0);
        }
        // An HTTP 500 shows the same music error text as a failed connection, not an end-of-list
        // state.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.music_error), text(error, R.id.tv_com));
    }
}

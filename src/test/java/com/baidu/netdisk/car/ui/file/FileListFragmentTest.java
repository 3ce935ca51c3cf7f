/*
 * Robolectric tests of the files tab on Home: browsing folders and paged listings, the two sort
 * keys, failed loads and their refresh, an empty folder, and opening a video, a picture and an
 * audio file. setUp takes Home's first fragment as the files list and waits for its root listing,
 * so every test starts from the four root folders. Tests read the fragment's own item list through
 * names() and poll it with idleUntil, because each tap's listing arrives asynchronously. open()
 * taps a row by its index in that list and can wait for the exact listing expected next.
 */
package com.baidu.netdisk.car.ui.file;

import static com.baidu.netdisk.car.TestHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.baidu.netdisk.car.R;
import com.baidu.netdisk.car.TestHost;
import com.baidu.netdisk.car.bean.FileListItem;
import com.baidu.netdisk.car.bean.VideoListItem;
import com.baidu.netdisk.car.ui.HomeActivity;
import com.baidu.netdisk.car.ui.image.ImagePlayerActivity;
import com.baidu.netdisk.car.ui.video.VideoPlayerActivity;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Jobs 5 and 6 from the files tab on Home, against the server replacement's drive. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FileListFragmentTest {
    private HomeActivity home;
    private FileListFragment files;

    @Rule
    public final TestRule host = TestHost.rule();

    @Before
    public void setUp() {
        home = TestHost.home();
        files = (FileListFragment) home.getSupportFragmentManager().getFragments().get(0);
        TestHost.idleUntil(() -> names().size() > 0);
    }

    private List<String> names() {
        // Only file names are compared, so the order of the data list is what the checks assert.
        return files.fileListItems.stream().map(FileListItem::getServer_filename).collect(Collectors.toList());
    }

    private void open(String name, String... expect) throws InterruptedException {
        // The optional names are the full listing expected after the tap, waited for in that
        // order.
        TestHost.tap(files.rvFile, names().indexOf(name), 0);
        if (expect.length > 0) {
            TestHost.idleUntil(() -> names().equals(Arrays.asList(expect)));
        }
    }

    @Test
    public void browseFoldersPagesAndBack() throws Exception {
        // The root holds four folders in name order.
        assertEquals(Arrays.asList("documents", "music", "pictures", "videos"), names());
        TestHost.screenshot(home, "files-root");
        open("pictures", "Camera", "Family", "Harbour.png", "Sunset.jpg");
        assertEquals("/pictures", home.tvPath.getText().toString());
        assertEquals(View.GONE, home.homeItem.getVisibility());
        // Camera's first page is 30 items; scrolling to position 30 loads the next page, appended
        // to make 35.
        open("Camera");
        TestHost.idleUntil(() -> names().size() == 30);
        assertEquals("IMG_030.jpg", names().get(29));
        files.rvFile.scrollToPosition(30);
        TestHost.idleUntil(() -> names().size() == 35);
        TestHost.screenshot(home, "files-camera");
        assertEquals("IMG_035.jpg", names().get(34));
        // Back goes up one level at a time: /pictures with its four entries, then the root with
        // homeItem shown and the first tab selected.
        home.ivBack.performClick();
        TestHost.idleUntil(() -> names().size() == 4 && "/pictures".equals(home.tvPath.getText().toString()));
        home.ivBack.performClick();
        TestHost.idleUntil(() -> names().contains("videos"));
        assertEquals(View.VISIBLE, home.homeItem.getVisibility());
        assertTrue(home.tvNav1.isSelected());
    }

    @Test
    public void sortKeyReloadsAndSecondTapFlips() {
        // The first tap on a key reloads in one order and the second reverses it: by time, videos
        // first then documents first; by name, documents first then videos first.
        View[] taps = {files.LLorderByTime, files.LLorderByTime, files.LLorderByName, files.LLorderByName};
        String[][] orders = {{"videos", "music", "pictures", "documents"}, {"documents", "pictures", "music", "videos"},
                {"documents", "music", "pictures", "videos"}, {"videos", "pictures", "music", "documents"}};
        for (int i = 0; i < taps.length; i++) {
            taps[i].performClick();
            List<String> expect = Arrays.asList(orders[i]);
            TestHost.idleUntil(() -> names().equals(expect));
        }
    }

    @Test
    public void retryAfterFailedLoadMoreStartsOverInTheChosenSort() throws Exception {
        open("pictures", "Camera", "Family", "Harbour.png", "Sunset.jpg");
        open("Camera");
        TestHost.idleUntil(() -> names().size() == 30);
        files.LLorderByTime.performClick();
        TestHost.idleUntil(() -> names().size() == 30);
        // The second time tap reverses the order, putting IMG_035.jpg first while still holding
        // one page of 30.
        files.LLorderByTime.performClick();
        TestHost.idleUntil(() -> names().size() == 30 && "IMG_035.jpg".equals(names().get(0)));
        Runnable online = TestHost.offline();
        TestHost.down();
        // With the network off and TestHost.down() called, scrolling to the end makes the
        // next-page request fail and shows the error view.
        files.rvFile.scrollToPosition(30);
        TestHost.idleUntil(() -> files.llErrorEmpty.getVisibility() == View.VISIBLE);
        online.run();
        TestHost.server();
        // Refresh starts over at the first page instead of appending: 30 items again, still in the
        // reversed time order chosen before the failure.
        files.tvReFresh.performClick();
        TestHost.idleUntil(() -> files.llErrorEmpty.getVisibility() == View.GONE);
        assertEquals(30, names().size());
        assertEquals("IMG_035.jpg", names().get(0));
    }

    @Test
    public void emptyFolderToastsAndOfflineShowsRefresh() throws Exception {
        open("documents", "Empty", "Work");
        open("Work");
        // The empty folder still updates the path, clears the list and shows a toast.
        TestHost.idleUntil(() -> names().isEmpty() && "/documents/Work".equals(home.tvPath.getText().toString()));
        assertEquals("暂无更多可预览文件！", ShadowToast.getTextOfLatestToast());
        TestHost.offline();
        TestHost.down();
        // Offline, the reload after back fails and the error view shows the offline string;
        // refresh after the server returns restores the two folders of documents.
        home.ivBack.performClick();
        TestHost.idleUntil(() -> files.llErrorEmpty.getVisibility() == View.VISIBLE);
        assertEquals(home.getString(R.string.offline), text(files.llErrorEmpty, R.id.tv_com));
        TestHost.screenshot(home, "files-offline");
        TestHost.server();
        files.tvReFresh.performClick();
        TestHost.idleUntil(() -> names().equals(Arrays.asList("Empty", "Work")) && files.llErrorEmpty.getVisibility() == View.GONE);
    }

    @Test
    public void opensVideoPictureAndAudio() throws Exception {
        open("videos", "Trips", "Beach Trip.mp4", "City Lights.mkv", "Cooking Basics.mp4");
        open("City Lights.mkv");
        // A video opens VideoPlayerActivity with a VideoListItem under DATA holding the full drive
        // path; Home stays in /videos, so one back returns to the root.
        Intent video = shadowOf(home).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("/videos/City Lights.mkv", ((VideoListItem) video.getSerializableExtra("DATA")).getPath());
        home.ivBack.performClick();
        TestHost.idleUntil(() -> names().size() == 4);
        open("pictures", "Camera", "Family", "Harbour.png", "Sunset.jpg");
        open("Sunset.jpg");
        // A picture opens ImagePlayerActivity titled with the file name.
        ImagePlayerActivity viewer = TestHost.next(home, ImagePlayerActivity.class);
        assertEquals("Sunset.jpg", text(viewer, R.id.tv_Image_title));
        home.ivBack.performClick();
        TestHost.idleUntil(() -> names().size() == 4);
        open("music", "Jazz", "Morning Birds.mp3", "Night Drive.mp3", "Rainy Road.flac", "Slow Waves.m4a");
        open("Rainy Road.flac");
        // An audio file plays from Home: the music bar appears with the song's name.
        TestHost.idleUntil(() -> "Rainy Road.flac".equals(home.tvMusicName.getText().toString()));
        assertEquals(View.VISIBLE, home.llMusicBar.getVisibility());
        TestHost.screenshot(home, "files-audio");
    }
}

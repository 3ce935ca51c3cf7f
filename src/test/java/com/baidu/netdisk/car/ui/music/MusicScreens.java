/*
 * Holds the server data strings and the steps the music tests share. musicTab reaches the home
 * screen's music tab, and playing waits for a given song to be playing.
 */
package com.baidu.netdisk.car.ui.music;

import android.app.Activity;

import com.baidu.netdisk.car.R;
import com.baidu.netdisk.car.TestHost;
import com.baidu.netdisk.car.media.AudioPlayer;
import com.baidu.netdisk.car.ui.HomeActivity;

import java.util.stream.Collectors;
import java.util.stream.IntStream;

/** Steps the music tests share. */
public final class MusicScreens {
    /**
     * Opens the JSON object and leaves it open, so EMPTY and MANY append their own fields and the
     * closing brace. In MANY, range(5001, 5106) gives sheet 9 the 105 ids 5001 to 5105, and
     * range(10, 210) adds sheets 10 to 209, for 201 sheets in all.
     */
    private static final String USER = "{\"user\": {\"uk\": 1, \"vip_type\": 0}, \"products\": [], ";
    /** No sheets, no files. */
    public static final String EMPTY = USER + "\"sheets\": [], \"files\": []}";
    /** Songs S001.mp3 to S205.mp3 (ids from 5001), sheet 9 with the first 105, then 200 empty sheets. */
    public static final String MANY = USER + "\"files\": [{\"many\": 205, \"path\": \"/S%03d.mp3\", \"id\": 5001, \"time\": 1, \"step\": 1, \"dur\": 60}],"
            + "\"sheets\": [{\"mb_id\": 9, \"name\": \"Long\", \"time\": 1, \"files\": ["
            + IntStream.range(5001, 5106).mapToObj(String::valueOf).collect(Collectors.joining(",")) + "]}"
            + IntStream.range(10, 210).mapToObj(i -> ", {\"mb_id\": " + i + ", \"name\": \"E" + i + "\", \"time\": 1, \"files\": []}")
            .collect(Collectors.joining()) + "]}";

    private MusicScreens() {
    }

    public static HomeActivity musicTab() throws InterruptedException {
        HomeActivity h = TestHost.home();
        // tv_nav2 switches to the music tab; the wait ends once rv_music exists in the view tree.
        TestHost.tap(h.findViewById(R.id.tv_nav2));
        TestHost.idleUntil(() -> h.findViewById(R.id.rv_music) != null);
        return h;
    }

    public static void playing(Activity home, String title) {
        // Both conditions are checked on each poll, so this can't return while an earlier song is
        // still named in the bar or while playback has not started.
        TestHost.idleUntil(() -> AudioPlayer.get().isPlaying() && title.equals(TestHost.text(home, R.id.tv_music_name)));
    }
}

package com.baidu.netdisk.car.ui.music;

import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.netdisk.car.R;
import com.baidu.netdisk.car.TestHost;
import com.baidu.netdisk.car.api.RetrofitUtils;
import com.baidu.netdisk.car.media.AudioPlayer;
import com.baidu.netdisk.car.media.MusicService;
import com.baidu.netdisk.car.ui.HomeActivity;
import com.baidu.netdisk.car.ui.SignInActivity;
import com.baidu.sapi2.SapiAccountManager;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cloudserver.CloudServer;

/** Steps the music tests share. */
public final class MusicScreens {
    private static final String USER = "{\"user\": {\"uk\": 1, \"vip_type\": 0}, \"products\": [], ";
    /** No sheets, no files. */
    public static final String EMPTY = USER + "\"sheets\": [], \"files\": []}";
    /** Songs S001.mp3 to S205.mp3 (ids from 5001) and sheet 9 with the first 105. */
    public static final String MANY = USER + "\"files\": [{\"many\": 205, \"path\": \"/S%03d.mp3\", \"id\": 5001, \"time\": 1, \"step\": 1, \"dur\": 60}],"
            + "\"sheets\": [{\"mb_id\": 9, \"name\": \"Long\", \"time\": 1, \"files\": ["
            + IntStream.range(5001, 5106).mapToObj(String::valueOf).collect(Collectors.joining(",")) + "]}]}";
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    private MusicScreens() {
    }

    /** Signed in, the launcher activity starts MusicService (the host's part is played here) and Home. */
    public static HomeActivity home() {
        SapiAccountManager.getInstance().setSession("x");
        ActivityController<SignInActivity> signIn = Robolectric.buildActivity(SignInActivity.class).setup();
        opened.add(signIn);
        Robolectric.buildService(MusicService.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService())
                .create().startCommand(0, 1);
        return next(signIn.get(), HomeActivity.class);
    }

    public static HomeActivity musicTab() throws InterruptedException {
        HomeActivity h = home();
        tap(h.findViewById(R.id.tv_nav2));
        TestHost.idleUntil(() -> h.findViewById(R.id.rv_music) != null);
        return h;
    }

    /** Builds the activity that the given one started last. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        ActivityController<T> c = Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).create();
        // Animations off (create sets the scale): Robolectric would run the endless disc spin on the test clock.
        ValueAnimator.setDurationScale(0);
        opened.add(0, c.start().postCreate(null).resume().visible());
        return c.get();
    }

    /** Closes what was opened here (it holds the event bus and the player) and resets the speed. */
    public static void close() {
        opened.forEach(c -> c.pause().stop().destroy());
        opened.clear();
        AudioPlayer.get().playRate = 1f;
    }

    /** A tap as a person makes it: after MyUtils.isFastClick's 500 ms and the looper's turn. */
    public static void tap(View v) throws InterruptedException {
        Thread.sleep(510);
        shadowOf(Looper.getMainLooper()).idle();
        v.performClick();
    }

    /** Taps a row (child 0) or a view in it. */
    public static void tap(RecyclerView list, int row, int child) throws InterruptedException {
        list.scrollToPosition(row);
        TestHost.idleUntil(() -> list.findViewHolderForAdapterPosition(row) != null);
        View item = list.findViewHolderForAdapterPosition(row).itemView;
        tap(child == 0 ? item : item.findViewById(child));
    }

    public static void playing(Activity home, String title) {
        TestHost.idleUntil(() -> AudioPlayer.get().isPlaying() && title.equals(text(home, R.id.tv_music_name)));
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** The server replacement over the given data, the app pointed at it. */
    public static CloudServer server(String json) throws Exception {
        Path data = Files.createTempFile("drive", ".json");
        CloudServer server = CloudServer.start(0, Files.write(data, json.getBytes("UTF-8")));
        System.setProperty(RetrofitUtils.SERVER, server.url());
        return server;
    }
}

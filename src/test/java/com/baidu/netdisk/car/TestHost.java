package com.baidu.netdisk.car;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.netdisk.car.api.RetrofitUtils;
import com.baidu.netdisk.car.media.AudioPlayer;
import com.baidu.netdisk.car.media.MusicService;
import com.baidu.netdisk.car.ui.HomeActivity;
import com.baidu.netdisk.car.ui.SignInActivity;
import com.baidu.sapi2.SapiAccountManager;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cloudserver.CloudServer;

/** The host's part for tests: servers, activities and service, taps, waiting on the main looper, screenshots. */
public final class TestHost {

    private static CloudServer server;
    private static final List<CloudServer> servers = new ArrayList<>();
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    private TestHost() {
    }

    /** Starts the server replacement once and points the app's requests at it. */
    public static CloudServer server() {
        if (server == null) {
            server = CloudServer.start(0);
        }
        return use(server);
    }

    /** A server replacement over the given data, the app pointed at it; close() stops it. */
    public static CloudServer server(String json) throws Exception {
        Path data = Files.createTempFile("drive", ".json");
        data.toFile().deleteOnExit();
        CloudServer s = CloudServer.start(0, Files.write(data, json.getBytes(StandardCharsets.UTF_8)));
        servers.add(s);
        return use(s);
    }

    /** Points the app at a stopped server: every request is refused. */
    public static void down() {
        CloudServer s = CloudServer.start(0);
        s.stop();
        use(s);
    }

    /** Points the app's requests at the given server. */
    public static CloudServer use(CloudServer s) {
        System.setProperty(RetrofitUtils.SERVER, s.url());
        return s;
    }

    /** Builds and shows the activity; close() ends it. */
    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).create();
        // Animations off (create sets the scale): Robolectric would run an endless spin on the test clock.
        ValueAnimator.setDurationScale(0);
        opened.add(0, c.start().postCreate(null).resume().visible().topActivityResumed(true));
        return c.get();
    }

    /** Builds the activity that the given one started last. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        return launch(type, shadowOf(from).getNextStartedActivity());
    }

    /** The launcher activity as Android starts it. */
    public static SignInActivity launcher() {
        return launch(SignInActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    /** The host's part: runs the MusicService the app started (DiskApplication.initService); returns its intent. */
    public static Intent musicService() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(MusicService.class, intent).create().startCommand(0, 1);
        return intent;
    }

    /** Signed in, the launcher activity starts MusicService and Home. */
    public static HomeActivity home() {
        SapiAccountManager.getInstance().setSession("x");
        SignInActivity signIn = launcher();
        musicService();
        return next(signIn, HomeActivity.class);
    }

    /** For @Rule: server() before each test, close() after it. */
    public static TestRule rule() {
        return new ExternalResource() {
            @Override
            protected void before() {
                server();
            }

            @Override
            protected void after() {
                close();
            }
        };
    }

    /** Ends what launch() opened, newest first (event bus, player), resets the speed, stops server(json)'s servers. */
    public static void close() {
        opened.forEach(c -> c.pause().stop().destroy());
        opened.clear();
        AudioPlayer.get().playRate = 1f;
        servers.forEach(CloudServer::stop);
        servers.clear();
        server();
    }

    /** Takes the network away; the returned runnable gives it back. */
    public static Runnable offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        return () -> shadowOf(cm).setActiveNetworkInfo(online);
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
        idleUntil(() -> list.findViewHolderForAdapterPosition(row) != null);
        View item = list.findViewHolderForAdapterPosition(row).itemView;
        tap(child == 0 ? item : item.findViewById(child));
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** The text of the QR code the view shows. */
    public static String qr(ImageView v) throws Exception {
        Bitmap b = ((BitmapDrawable) v.getDrawable()).getBitmap();
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(b.getWidth(), b.getHeight(), px);
        // The code is drawn square and upright on white: read it as such, not by searching for finder patterns that data can mimic
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)), Map.of(DecodeHintType.PURE_BARCODE, true)).getText();
    }

    /** Runs the main looper, its clock 20 ms a step, until the condition holds; ten seconds at most. */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not met in time");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Draws the activity's window into target/NAME.png (needs @GraphicsMode(NATIVE)). */
    public static void screenshot(Activity activity, String name) throws Exception {
        screenshot(activity.getWindow(), name);
    }

    /** The same for a dialog's window. */
    public static void screenshot(Window window, String name) throws Exception {
        View root = window.getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File("target", name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}

/*
 * Robolectric tests of Home against the server that TestHost runs: the first-run guide, the four
 * tabs and their underlines, folder navigation, the back key, and the avatar menu with its help QR
 * code and sign-out. launch() starts Home signed in and waits for the server's avatar, so every
 * test runs after user info has arrived. The local tap() idles the main looper and returns the
 * newest dialog, which is how each step finds the dialog a click opened. identity() reads the
 * newest logged identity so the QR contents can be matched against it.
 */
package com.baidu.netdisk.car.ui;

import static com.baidu.netdisk.car.TestHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.netdisk.car.R;
import com.baidu.netdisk.car.TestHost;
import com.baidu.netdisk.car.dialog.CommonDialog;
import com.baidu.netdisk.car.dialog.LeadDialog;
import com.baidu.netdisk.car.dialog.MenuDialog;
import com.baidu.netdisk.car.dialog.QrDialog;
import com.baidu.netdisk.car.ui.file.FileListFragment;
import com.baidu.netdisk.car.ui.image.ImageListFragment;
import com.baidu.netdisk.car.ui.music.MusicListFragment;
import com.baidu.netdisk.car.ui.video.VideoListFragment;
import com.baidu.sapi2.SapiAccountManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** Jobs 3 and 4: the Home shell and its menu (help QR, sign-out), against the server replacement. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeActivityTest {
    /**
     * Set by launch() and read by the tests and their polling lambdas.
     */
    private HomeActivity home;

    @Rule
    public final TestRule host = TestHost.rule();

    /** Launches Home signed in and waits for the server's avatar (the layout's is a shape). */
    private void launch() {
        home = TestHost.home();
        // The layout's avatar is a shape, so a BitmapDrawable here means the server's answer has
        // been applied.
        TestHost.idleUntil(() -> home.ivPerm.getDrawable() instanceof BitmapDrawable);
    }

    private Dialog tap(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Returns the newest dialog even when the click opened none, so callers check its type.
        return ShadowDialog.getLatestDialog();
    }

    private static View item(RecyclerView rv, String name) {
        // Only attached children are searched, so a row not yet bound or scrolled away gives null;
        // callers poll until it appears.
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView t = rv.getChildAt(i).findViewById(R.id.tv_file_name);
            if (t != null && name.contentEquals(t.getText())) {
                return rv.getChildAt(i);
            }
        }
        return null;
    }

    private static String identity() {
        // The newest entry under this tag is the identity the open QR code is expected to carry.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("identity为");
        return logs.get(logs.size() - 1).msg;
    }

    @Test
    public void homeShowsUserGuideOnceTabsFolderBackAndBackKey() throws Exception {
        launch();
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide instanceof LeadDialog && guide.isShowing());
        TestHost.screenshot(guide.getWindow(), "home-guide");
        guide.findViewById(R.id.tv_confirm).performClick();
        assertFalse(guide.isShowing());
        // The files' answer selects the files tab again (FileListFragment.showFileList -> showDir), so it comes first.
        TestHost.idleUntil(() -> ((RecyclerView) home.findViewById(R.id.rv_file)).getChildCount() > 0);

        // The three arrays are parallel: tab i must show only fragment i and only line i and be
        // selected; the files tab comes last, so the loop ends there for the folder checks.
        int[] tabs = {R.id.tv_nav2, R.id.tv_nav3, R.id.tv_nav4, R.id.tv_nav1};
        View[] lines = {home.line2, home.line3, home.line4, home.line1};
        Class<?>[] frags = {MusicListFragment.class, VideoListFragment.class, ImageListFragment.class, FileListFragment.class};
        for (int i = 0; i < 4; i++) {
            tap(home.findViewById(tabs[i]));
            List<Class<?>> shown = new ArrayList<>();
            // All visible fragments are gathered, so a fragment left visible by the previous tab
            // makes the single-item comparison fail.
            for (Fragment f : home.getSupportFragmentManager().getFragments()) {
                if (f.isVisible()) {
                    shown.add(f.getClass());
                }
            }
            assertEquals(Collections.singletonList(frags[i]), shown);
            for (View line : lines) {
                assertEquals(line == lines[i], line.getVisibility() == View.VISIBLE);
            }
            assertTrue(home.findViewById(tabs[i]).isSelected());
        }
        TestHost.screenshot(home, "home-files");

        RecyclerView rv = home.findViewById(R.id.rv_file);
        TestHost.idleUntil(() -> item(rv, "videos") != null);
        TestHost.tap(item(rv, "videos"));
        // Inside a folder the path bar shows its path and homeItem hides; the back icon returns to
        // the root and shows homeItem again.
        TestHost.idleUntil(() -> home.llPath.getVisibility() == View.VISIBLE);
        assertEquals("/videos", home.tvPath.getText().toString());
        assertEquals(View.GONE, home.homeItem.getVisibility());
        home.ivBack.performClick();
        TestHost.idleUntil(() -> home.homeItem.getVisibility() == View.VISIBLE);
        assertFalse(shadowOf(home).isTaskMovedToBack());
        // At the root the back key sends the task to the background and Home keeps running.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(shadowOf(home).isTaskMovedToBack());
        assertFalse(home.isFinishing());

        TestHost.close();
        launch();
        // After a fresh launch the newest dialog is still the first guide, so it is shown only
        // once.
        assertSame(guide, ShadowDialog.getLatestDialog());
    }

    @Test
    public void menuHelpQrRefreshesInPlaceAndSignOutEndsSession() throws Exception {
        launch();
        Dialog menu = tap(home.ivPerm);
        assertTrue(menu instanceof MenuDialog);
        // The name comes from the user in the server's default data.
        assertEquals("road_tester", text(menu.getWindow().getDecorView(), R.id.tv_user_name));
        TestHost.screenshot(menu.getWindow(), "home-menu");

        tap(menu.findViewById(R.id.tv_help));
        TestHost.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof QrDialog);
        Dialog help = ShadowDialog.getLatestDialog();
        ImageView qr = help.findViewById(R.id.iv_qrcode);
        // The QR bitmap must decode to a link with the latest logged identity, tying the picture
        // to the last request.
        assertEquals("netdiskcar://qr_info?identity=" + identity(), TestHost.qr(qr));
        TestHost.screenshot(help.getWindow(), "home-help");
        String first = identity();
        Drawable before = qr.getDrawable();
        Thread.sleep(5); // a new local_time gives a new identity
        // A tap on the code rebuilds it in place: new drawable, same dialog, and an identity
        // unlike the first.
        qr.performClick();
        TestHost.idleUntil(() -> qr.getDrawable() != before);
        assertSame(help, ShadowDialog.getLatestDialog());
        assertFalse(first.equals(identity()));
        assertEquals("netdiskcar://qr_info?identity=" + identity(), TestHost.qr(qr));
        help.findViewById(R.id.iv_close).performClick();
        assertFalse(help.isShowing());
        // Reopening help from the menu builds a new QrDialog instead of reshowing the closed one.
        tap(tap(home.ivPerm).findViewById(R.id.tv_help));
        TestHost.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof QrDialog && ShadowDialog.getLatestDialog() != help);
        ShadowDialog.getLatestDialog().dismiss();

        menu = tap(home.ivPerm);
        // Sign-out closes the menu and asks in a CommonDialog; the session ends only on confirm.
        Dialog confirm = tap(menu.findViewById(R.id.tv_exit));
        assertFalse(menu.isShowing());
        assertTrue(confirm instanceof CommonDialog);
        TestHost.screenshot(confirm.getWindow(), "home-signout");
        assertTrue(SapiAccountManager.getInstance().isLogin());
        confirm.findViewById(R.id.tv_confirm).performClick();
        assertFalse(SapiAccountManager.getInstance().isLogin());
    }

    @Test
    public void menuShowsNetdiskNameWhenBaiduNameIsEmpty() throws Exception {
        // With an empty baidu_name in the user data, the menu falls back to netdisk_name.
        TestHost.server("{\"user\": {\"baidu_name\": \"\", \"netdisk_name\": \"Disk Owner\", \"uk\": 7, \"vip_type\": 0}, \"files\": []}");
        launch();
        Dialog menu = tap(home.ivPerm);
        assertEquals("Disk Owner", text(menu.getWindow().getDecorView(), R.id.tv_user_name));
    }
}

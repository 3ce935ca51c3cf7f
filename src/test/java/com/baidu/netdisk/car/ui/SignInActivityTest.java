/*
 * Robolectric tests of the launcher's sign-in screen: the scan that signs in, a second launch once
 * signed in, offline and server errors with their refresh, the two agreement pages, and the back
 * icon. The simulated scan completes only after SapiAccountService.scanDelayMillis of main looper
 * time, so the test idles exactly that long. Error cases switch the network off with
 * TestHost.offline() and back on with its returned Runnable, then bring the server up with
 * TestHost.server().
 */
package com.baidu.netdisk.car.ui;

import static com.baidu.netdisk.car.TestHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.baidu.netdisk.car.R;
import com.baidu.netdisk.car.TestHost;
import com.baidu.netdisk.car.api.RetrofitUtils;
import com.baidu.netdisk.car.media.MusicService;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.SapiAccountService;

import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1 and 2: sign in from the launcher, its error paths, the back icon, the agreements. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SignInActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Rule
    public final TestRule host = TestHost.rule();

    /**
     * Returns the class of the next activity started by a and removes that entry from its queue,
     * so a later call sees a later start.
     */
    private static String next(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void scanSignsInStartsMusicServiceAndOpensHome() throws Exception {
        SignInActivity a = TestHost.launcher();
        ImageView qr = a.findViewById(R.id.iv_login_1);
        TestHost.idleUntil(() -> qr.getDrawable() != null);
        TestHost.screenshot(a, "signin-qr");
        // Before the scan delay has passed nothing has been started.
        assertNull(shadowOf(a).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SapiAccountService.scanDelayMillis));
        assertTrue(SapiAccountManager.getInstance().isLogin());
        assertEquals(HomeActivity.class.getName(), next(a));
        assertTrue(a.isFinishing());
        // Signing in also starts MusicService along with Home.
        assertEquals(MusicService.class.getName(), TestHost.musicService().getComponent().getClassName());

        SignInActivity again = TestHost.launcher();
        // Once signed in, a new launch goes straight to Home and finishes itself.
        assertEquals(HomeActivity.class.getName(), next(again));
        assertTrue(again.isFinishing());
    }

    @Test
    public void offlineOrFailedQrShowsErrorViewAndRefreshRetries() throws Exception {
        Runnable online = TestHost.offline();
        SignInActivity a = TestHost.launcher();
        View content = a.findViewById(R.id.ll_content);
        View error = a.findViewById(R.id.ll_error_empty);
        ImageView qr = a.findViewById(R.id.iv_login_1);
        // Offline the content is hidden and the error view shows the music_error string.
        assertEquals(View.GONE, content.getVisibility());
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(app.getString(R.string.music_error), text(error, R.id.tv_com));
        TestHost.screenshot(a, "signin-offline");

        online.run();
        // With the network back but the server property cleared, refresh fails with a toast naming
        // it, and the error view stays.
        System.clearProperty(RetrofitUtils.SERVER);
        a.findViewById(R.id.tv_refresh).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("netdisk.server is not set(-1)", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, error.getVisibility());

        TestHost.server();
        // Once the server is up, refresh loads the QR code and swaps the error view for the
        // content.
        a.findViewById(R.id.tv_refresh).performClick();
        TestHost.idleUntil(() -> qr.getDrawable() != null);
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals(View.GONE, error.getVisibility());
    }

    @Test
    public void agreementLinksOpenTheirTextAndBackClosesThem() throws Exception {
        SignInActivity a = TestHost.launcher();
        String[] assets = {"privacy.txt", "service.txt"};
        int[] titles = {R.string.privacy_agreement_title, R.string.service_agreement_title};
        int[] links = {R.id.tv_agreement2, R.id.tv_agreement4};
        // Each link opens AgreementActivity with its title and the whole text of its asset, read
        // as UTF-8; its back icon finishes it and leaves sign-in running.
        for (int i = 0; i < 2; i++) {
            a.findViewById(links[i]).performClick();
            Activity ag = TestHost.next(a, AgreementActivity.class);
            TestHost.screenshot(ag, "agreement-" + i);
            assertEquals(app.getString(titles[i]), text(ag, R.id.tv_title));
            String body = new String(app.getAssets().open(assets[i]).readAllBytes(), StandardCharsets.UTF_8);
            assertEquals(body, text(ag, R.id.tv_str));
            ag.findViewById(R.id.iv_back).performClick();
            assertTrue(ag.isFinishing());
            assertFalse(a.isFinishing());
        }
    }

    @Test
    public void backIconEndsEveryOpenActivity() {
        SignInActivity a = TestHost.launcher();
        a.findViewById(R.id.tv_agreement2).performClick();
        Activity ag = TestHost.next(a, AgreementActivity.class);
        // The sign-in back icon finishes both sign-in and the agreement opened over it.
        a.findViewById(R.id.iv_back).performClick();
        assertTrue(a.isFinishing());
        assertTrue(ag.isFinishing());
    }
}

package com.baidu.netdisk.car.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.netdisk.car.R;
import com.baidu.netdisk.car.TestHost;
import com.baidu.netdisk.car.api.RetrofitUtils;
import com.baidu.netdisk.car.media.MusicService;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.SapiAccountService;

import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1 and 2: sign in from the launcher, its error paths, the back icon, the agreements. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SignInActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestHost.server();
    }

    private SignInActivity launch() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(SignInActivity.class, main).setup().get();
    }

    private static String next(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void scanSignsInStartsMusicServiceAndOpensHome() throws Exception {
        SignInActivity a = launch();
        ImageView qr = a.findViewById(R.id.iv_login_1);
        TestHost.idleUntil(() -> qr.getDrawable() != null);
        TestHost.screenshot(a, "signin-qr");
        assertNull(shadowOf(a).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SapiAccountService.scanDelayMillis));
        assertTrue(SapiAccountManager.getInstance().isLogin());
        assertEquals(HomeActivity.class.getName(), next(a));
        assertTrue(a.isFinishing());
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(MusicService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(MusicService.class, service).create().startCommand(0, 1);

        SignInActivity again = launch();
        assertEquals(HomeActivity.class.getName(), next(again));
        assertTrue(again.isFinishing());
    }

    @Test
    public void offlineOrFailedQrShowsErrorViewAndRefreshRetries() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        SignInActivity a = launch();
        View content = a.findViewById(R.id.ll_content);
        View error = a.findViewById(R.id.ll_error_empty);
        ImageView qr = a.findViewById(R.id.iv_login_1);
        assertEquals(View.GONE, content.getVisibility());
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(app.getString(R.string.music_error), ((TextView) error.findViewById(R.id.tv_com)).getText().toString());
        TestHost.screenshot(a, "signin-offline");

        shadowOf(cm).setActiveNetworkInfo(online);
        System.clearProperty(RetrofitUtils.SERVER);
        a.findViewById(R.id.tv_refresh).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("netdisk.server is not set(-1)", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, error.getVisibility());

        TestHost.server();
        a.findViewById(R.id.tv_refresh).performClick();
        TestHost.idleUntil(() -> qr.getDrawable() != null);
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals(View.GONE, error.getVisibility());
    }

    @Test
    public void agreementLinksOpenTheirTextAndBackClosesThem() throws Exception {
        SignInActivity a = launch();
        String[] assets = {"privacy.txt", "service.txt"};
        int[] titles = {R.string.privacy_agreement_title, R.string.service_agreement_title};
        int[] links = {R.id.tv_agreement2, R.id.tv_agreement4};
        for (int i = 0; i < 2; i++) {
            a.findViewById(links[i]).performClick();
            Intent intent = shadowOf(a).getNextStartedActivity();
            Activity ag = Robolectric.buildActivity(AgreementActivity.class, intent).setup().get();
            TestHost.screenshot(ag, "agreement-" + i);
            assertEquals(app.getString(titles[i]), ((TextView) ag.findViewById(R.id.tv_title)).getText().toString());
            String text = new String(app.getAssets().open(assets[i]).readAllBytes(), StandardCharsets.UTF_8);
            assertEquals(text, ((TextView) ag.findViewById(R.id.tv_str)).getText().toString());
            ag.findViewById(R.id.iv_back).performClick();
            assertTrue(ag.isFinishing());
            assertFalse(a.isFinishing());
        }
    }

    @Test
    public void backIconEndsEveryOpenActivity() {
        SignInActivity a = launch();
        a.findViewById(R.id.tv_agreement2).performClick();
        Activity ag = Robolectric.buildActivity(AgreementActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        a.findViewById(R.id.iv_back).performClick();
        assertTrue(a.isFinishing());
        assertTrue(ag.isFinishing());
    }
}

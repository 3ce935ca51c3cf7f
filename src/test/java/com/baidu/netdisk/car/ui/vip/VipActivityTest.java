/*
 * Tests VipActivity's purchase screen through a loopback HttpServer placed in front of the
 * TestHost server. billing() starts this proxy, points RetrofitUtils.SERVER at it, and makes it
 * forward every request and record the business_no of each /order poll. When paid is true, the
 * proxy also rewrites an existing order as paid. Each test must call billing() before launching,
 * since tearDown stops that proxy.
 */
package com.baidu.netdisk.car.ui.vip;

import static com.baidu.netdisk.car.TestHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.netdisk.car.R;
import com.baidu.netdisk.car.TestHost;
import com.baidu.netdisk.car.api.RetrofitUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Job 15: products, purchase QR, the order polled every second; unpaid keeps waiting, paid shows success. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VipActivityTest {

    /**
     * Appended on the HttpServer's handler thread while the test thread reads it, hence a
     * copy-on-write list.
     */
    private final List<String> polls = new CopyOnWriteArrayList<>();
    private HttpServer billing;
    /**
     * Base URL of the TestHost server; the proxy forwards to it, and the QR code must point at it,
     * not at the proxy.
     */
    private String server;

    /** Test-side billing: passes requests to the server replacement, records each order poll, and when paid marks the order paid. */
    private void billing(boolean paid) throws Exception {
        server = TestHost.server().url();
        billing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        billing.createContext("/", ex -> {
            byte[] body;
            // Each request is fetched from the TestHost server with the same path and query
            // through URL.openStream, that is, as a GET, and its whole body is kept.
            try (InputStream in = new URL(server + ex.getRequestURI()).openStream()) {
                body = in.readAllBytes();
            }
            if (ex.getRequestURI().getPath().endsWith("/order")) {
                // Keeps only the business_no value: "a=1&business_no=B7&b=2" gives "B7". A query
                // without business_no is recorded whole, since the pattern then does not match.
                polls.add(ex.getRequestURI().getQuery().replaceAll(".*business_no=([^&]*).*", "$1"));
                JsonObject o = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
                // Only a response carrying order_no is rewritten, with pay_status 1, coupon_type 1
                // and an end_time in ms that the success panel shows as a date.
                if (paid && o.has("order_no")) {
                    o.addProperty("pay_status", 1);
                    o.addProperty("coupon_type", 1);
                    o.addProperty("end_time", 1767268800000L);
                    body = o.toString().getBytes(StandardCharsets.UTF_8);
                }
            }
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        billing.start();
        // Port 0 above lets the system pick a free port; this property then sends the app's
        // requests to the proxy.
        System.setProperty(RetrofitUtils.SERVER, "http://127.0.0.1:" + billing.getAddress().getPort());
    }

    @Rule
    public final TestRule host = TestHost.rule();

    @After
    public void tearDown() {
        billing.stop(0);
    }

    /** No order poll comes any more. */
    private void assertPollsStopped() throws InterruptedException {
        // The 300 ms let a poll already in flight land. The count must then hold through 1.5 s,
        // longer than one poll period, so a poller still running would add an entry.
        Thread.sleep(300);
        int count = polls.size();
        Thread.sleep(1500);
        assertEquals(count, polls.size());
    }

    @Test
    public void unpaidOrderKeepsPollingNewProductNewOrderBackStops() throws Exception {
        billing(false);
        VipActivity vip = TestHost.launch(VipActivity.class, null);
        RecyclerView list = vip.findViewById(R.id.rv_list);
        // Waits for three product rows and a QR image; the first row's name, discount price, price
        // and discount are then joined with spaces.
        TestHost.idleUntil(() -> list.getChildCount() == 3 && ((ImageView) vip.findViewById(R.id.iv_qrcode)).getDrawable() != null);
        assertEquals("1 month 15 25 10", text(list.getChildAt(0), R.id.tv_name) + " " + text(list.getChildAt(0), R.id.tv_discountprice)
                + " " + text(list.getChildAt(0), R.id.tv_price) + " " + text(list.getChildAt(0), R.id.tv_discount));
        assertTrue(list.getChildAt(0).isSelected());
        assertFalse(list.getChildAt(1).isSelected());
        // At least two polls, all for the first order number, show that polling repeats on one
        // order. The QR holds a pay URL on the TestHost server with that number.
        TestHost.idleUntil(() -> polls.size() >= 2);
        String first = polls.get(0);
        assertEquals(server + "/stub/pay?business_no=" + first, TestHost.qr(vip.findViewById(R.id.iv_qrcode)));
        assertTrue(polls.stream().allMatch(first::equals));
        assertEquals(View.GONE, vip.flPaySuccess.getVisibility());
        TestHost.screenshot(vip, "vip-waiting");

        // The old drawable is kept so the wait after picking row 1 can require a different object,
        // plus two polls for a new order number.
        Object shown = ((ImageView) vip.findViewById(R.id.iv_qrcode)).getDrawable();
        list.getChildAt(1).performClick();
        TestHost.idleUntil(() -> ((ImageView) vip.findViewById(R.id.iv_qrcode)).getDrawable() != shown && polls.stream().filter(p -> !p.equals(first)).count() >= 2);
        String second = polls.get(polls.size() - 1);
        assertNotEquals(first, second);
        assertEquals(server + "/stub/pay?business_no=" + second, TestHost.qr(vip.findViewById(R.id.iv_qrcode)));
        assertTrue(list.getChildAt(1).isSelected());
        assertFalse(list.getChildAt(0).isSelected());
        // While the order is unpaid, the product list stays visible.
        assertEquals(View.VISIBLE, vip.clProductList.getVisibility());

        vip.findViewById(R.id.iv_back).performClick();
        assertTrue(vip.isFinishing());
        assertPollsStopped();
    }

    @Test
    public void paidOrderShowsPriceProductAndEndDate() throws Exception {
        billing(true);
        VipActivity vip = TestHost.launch(VipActivity.class, null);
        // With the proxy marking the order paid, the success panel replaces the product list.
        TestHost.idleUntil(() -> vip.flPaySuccess.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, vip.clProductList.getVisibility());
        assertEquals("15元", vip.tvPayPrice.getText().toString());
        assertEquals("1", vip.tvPayProduct.getText().toString());
        assertEquals("2026.01.01", vip.tvPayTerm.getText().toString());
        TestHost.screenshot(vip, "vip-paid");
        // Polling stops once the order is paid, and the confirm view finishes the activity.
        assertPollsStopped();
        vip.tvPayResultConfirm.performClick();
        assertTrue(vip.isFinishing());
    }
}

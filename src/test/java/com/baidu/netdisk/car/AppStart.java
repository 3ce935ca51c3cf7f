/*
 * Drives the app end to end under Robolectric. Sign-in is captured once its QR image appears; then
 * the host runs the requested music service, launches the activity sign-in started and captures it
 * once its first visible list has rows. Each capture also prints every visible non-empty text in
 * the window.
 */
package com.baidu.netdisk.car;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start here (README): Robolectric plays the host. Starts the server replacement, launches
 * the launcher activity, lets the sign-in stand-in finish, and writes each screen reached to
 * target/start-*.png with its texts printed. Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        TestHost.server();
        Activity signIn = TestHost.launcher();
        ImageView qr = signIn.findViewById(R.id.iv_login_1);
        // The QR image arrives asynchronously, so the capture waits for it.
        TestHost.idleUntil(() -> qr.getDrawable() != null);
        show(signIn, "start-1-signin");

        TestHost.idleUntil(() -> shadowOf(signIn).peekNextStartedActivity() != null);
        // Runs the service the app asked for before the next activity starts, as the host would.
        TestHost.musicService();
        // The wait above only peeks, so the intent is still here to take.
        Intent next = shadowOf(signIn).getNextStartedActivity();
        // The class comes from the intent, so whichever activity sign-in chose is launched.
        Activity home = TestHost.launch(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        // firstList is re-evaluated on every poll, since rows can appear after the adapter is set.
        TestHost.idleUntil(() -> firstList(home.getWindow().getDecorView()) != null
                && firstList(home.getWindow().getDecorView()).getAdapter().getItemCount() > 0);
        show(home, "start-2-" + home.getClass().getSimpleName());
    }

    private static void show(Activity activity, String name) throws Exception {
        TestHost.screenshot(activity, name);
        StringBuilder texts = new StringBuilder();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println(activity.getClass().getSimpleName() + " (target/" + name + ".png):" + texts);
    }

    private static void collect(View view, StringBuilder texts) {
        // Invisible and gone views are skipped together with their whole subtrees.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static RecyclerView firstList(View view) {
        // isShown needs the view and all its ancestors visible. Lists without an adapter are
        // passed over, and the depth-first search returns the first match in child order.
        if (view instanceof RecyclerView && view.isShown() && ((RecyclerView) view).getAdapter() != null) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = firstList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

/*
 * A process-wide registry of live activities: BaseActivity adds itself in onCreate and removes
 * itself in onDestroy. exitApp finishes every registered activity, and isMusicActivity reports
 * whether a MusicActivity is open and not finishing.
 */
package com.baidu.netdisk.car;

import android.app.Activity;

import com.baidu.netdisk.car.ui.music.MusicActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps every open BaseActivity, so the app can finish them all at once.
 */
public class ActivityCollector {

    private static final ActivityCollector instance = new ActivityCollector();

    private final List<Activity> activities = new ArrayList<>();

    public static ActivityCollector getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void exitApp() {
        // Loops over a copy, so a removeActivity reached while finishing cannot change the list
        // during the loop.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }

    public boolean isMusicActivity() {
        for (Activity activity : activities) {
            if (activity instanceof MusicActivity && !activity.isFinishing()) {
                return true;
            }
        }
        return false;
    }
}

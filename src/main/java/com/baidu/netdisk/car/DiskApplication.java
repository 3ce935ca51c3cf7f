/*
 * Keeps the running Application in a static field set in onCreate and initialises the utility
 * library with it. initService starts MusicService on request.
 */
package com.baidu.netdisk.car;

import android.app.Application;
import android.content.Intent;

import com.baidu.netdisk.car.media.MusicService;
import com.blankj.utilcode.util.Utils;

public class DiskApplication extends Application {

    private static DiskApplication context;

    public static DiskApplication getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Until this runs, getContext returns null.
        context = this;
        Utils.init(this);
    }

    /**
     * Starts the music service, which sets up the player.
     */
    public void initService() {
        startService(new Intent(this, MusicService.class));
    }
}

/*
 * Runs the player as a bound service: creating it initializes the shared AudioPlayer and, on
 * Android 8.0 and later, promotes the service to the foreground with a low-importance notification
 * so playback can continue in the background. Destroying it releases the player, and binding
 * returns a binder whose getService hands back this service instance.
 */
package com.baidu.netdisk.car.media;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.baidu.netdisk.car.R;

public class MusicService extends Service {
    private MyBinder mBinder = new MyBinder();
    public static final String CHANNEL_ID_STRING = "service_02";//通知渠道id
    public static final String CHANNEL_ID_NAME = "亮屏";
    public static final int NOTIFICATION_ID = 2;

    @Override
    public void onCreate() {
        super.onCreate();
        AudioPlayer.get().init(this);
        startForeground();
    }

    void startForeground() {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Below Android 8.0 nothing is posted and the service is not made foreground; from 8.0 the
        // channel must exist before the notification can use it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(
                    CHANNEL_ID_STRING,
                    CHANNEL_ID_NAME,
                    NotificationManager.IMPORTANCE_LOW
            );
            manager.createNotificationChannel(notificationChannel);
            startForeground(NOTIFICATION_ID, new NotificationCompat.Builder(getApplicationContext(), CHANNEL_ID_STRING)
                    .setContentTitle("网盘音乐服务")
                    .setContentText("后台播放音乐需要使用此服务，您可在应用设置中取消显示。")
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .build());
        }
    }

    public class MyBinder extends Binder {
        public MusicService getService() {
            return MusicService.this;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the player so that a later onCreate can init it again.
        AudioPlayer.get().destory();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }
}

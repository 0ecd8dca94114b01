/*
 * Keeps a foreground notification up while running and listens for screen-off. The receiver is
 * registered in onCreate and removed in onDestroy, so locks appear only between those calls. Each
 * screen-off rereads "ScreenLock_Preference" from "SettingPreference" and "Answer" from
 * "mypreference", so both changes take effect without restarting the service.
 */
package com.renvirex.butterflywallpapers.pinscreen.lock.pinlock_rec;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;

import com.renvirex.butterflywallpapers.pinscreen.lock.Gun_Simple_Lock;
import com.renvirex.butterflywallpapers.pinscreen.lock.Gun_Starting_Window;

/**
 * Foreground service that shows the lock screen each time the screen goes off while
 * "ScreenLock_Preference" is on: Gun_Simple_Lock with no answer stored, else Gun_Starting_Window.
 */
public class Gun_serv extends Service {
    /**
     * Creating a channel whose id already exists leaves it in place, so repeated start commands
     * add no channels.
     */
    static final String CHANNEL_ID = "lock_service";

    final BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!getSharedPreferences("SettingPreference", MODE_PRIVATE).getBoolean("ScreenLock_Preference", false)) {
                return;
            }
            Intent lockIntent;
            // A missing Answer also reads as "", so both cases select Gun_Simple_Lock.
            if (getSharedPreferences("mypreference", MODE_PRIVATE).getString("Answer", "").equals("")) {
                lockIntent = new Intent(Gun_serv.this, Gun_Simple_Lock.class);
            } else {
                lockIntent = new Intent(Gun_serv.this, Gun_Starting_Window.class);
            }
            // The start comes from a Service context, which has no task, and the platform rejects
            // an activity start from there without this flag.
            lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(lockIntent);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // ACTION_SCREEN_OFF reaches only receivers registered at runtime, so it cannot be declared
        // in the manifest.
        registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "Lock screen", NotificationManager.IMPORTANCE_LOW);
            getSystemService(NotificationManager.class).createNotificationChannel(channel);
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        Notification notification = builder.setContentTitle("Lock screen is on")
                .setSmallIcon(android.R.drawable.ic_lock_lock)
                .build();
        // The id must be non-zero. Each start command replaces the same notification instead of
        // adding one.
        startForeground(1, notification);
        // Asks the system to recreate the service after it is killed, which registers the receiver
        // again through onCreate.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(screenOffReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

/*
 * Restarts the Gun_serv service when a broadcast's data URI names this app's own package and the
 * screen lock setting is on. It reads ScreenLock_Preference from SettingPreference. Both
 * conditions must hold, and on Android O and later the service is started in its foreground form.
 */
package com.renvirex.butterflywallpapers.pinscreen.lock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;

import com.renvirex.butterflywallpapers.pinscreen.lock.pinlock_rec.Gun_serv;

import java.util.Objects;

public class AppUpdate_Receiver extends BroadcastReceiver {
    SharedPreferences settingPrefs, answerPrefs;

    @Override
    public final void onReceive(Context context, Intent intent) {
        settingPrefs = context.getSharedPreferences("SettingPreference", Context.MODE_PRIVATE);
        answerPrefs = context.getSharedPreferences("mypreference", Context.MODE_PRIVATE);
        Uri data = intent.getData();
        // requireNonNull throws NullPointerException when the broadcast carries no data URI, so an
        // intent without data is not silently skipped.
        if (Objects.requireNonNull(data).toString().equals("package:com.renvirex.butterflywallpapers.pinscreen.lock") && settingPrefs.getBoolean("ScreenLock_Preference", false)) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(new Intent(context, Gun_serv.class));
                } else {
                    context.startService(new Intent(context, Gun_serv.class));
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }
}

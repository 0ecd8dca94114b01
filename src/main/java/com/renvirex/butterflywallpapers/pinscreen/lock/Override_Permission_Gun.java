/*
 * Setup step for the overlay permission. A tap opens the system overlay settings for this package
 * and, on Android 6 and later, watches the app op through opListener. onStart also runs when the
 * screen comes back into view. Once overlays are allowed there, it forwards to Gun_Main_activity
 * if notification access is already granted, otherwise to Gun_Notification_Permission, and then
 * finishes.
 */
package com.renvirex.butterflywallpapers.pinscreen.lock;

import android.app.AppOpsManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Screen that sends the user to the overlay-permission settings and waits. PermissionOpListener
 * relaunches it once drawing over other apps is allowed, and it then goes on as the splash's logo
 * does.
 */
public class Override_Permission_Gun extends AppCompatActivity {
    /**
     * Set only by a tap on Android 6 or later; it stays null until then.
     */
    public AppOpsManager appOpsManager;
    /** One watcher for all taps, so the screen is relaunched once. */
    final PermissionOpListener opListener = new PermissionOpListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.gun_activity_override_permission);
        findViewById(R.id.button_settings_gun).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + getPackageName())));
                    appOpsManager = (AppOpsManager) getSystemService(APP_OPS_SERVICE);
                    appOpsManager.startWatchingMode(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, getPackageName(), opListener);
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Settings.canDrawOverlays exists only from API 23, so the SDK test comes first and
        // short-circuits it. On older devices the screen forwards at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(getApplicationContext())) {
            // This secure setting lists the flattened component names of granted listeners. A
            // substring match on the package name counts any listener of this app as granted.
            String enabledNotificationListeners = Settings.Secure.getString(getContentResolver(), "enabled_notification_listeners");
            if (enabledNotificationListeners != null && enabledNotificationListeners.contains(getPackageName())) {
                startActivity(new Intent(this, Gun_Main_activity.class));
            } else {
                startActivity(new Intent(this, Gun_Notification_Permission.class));
            }
            finish();
        }
    }
}

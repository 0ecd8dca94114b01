package com.renvirex.butterflywallpapers.pinscreen.lock;

import android.app.TaskStackBuilder;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import com.renvirex.butterflywallpapers.pinscreen.lock.pinlock_rec.Gun_serv;

/**
 * Screen that sends the user to the notification-listener settings and waits. Once this package
 * shows up in the enabled listeners, it returns to Gun_Main_activity, turns lock and sounds on and
 * starts Gun_serv.
 */
public class Gun_Notification_Permission extends AppCompatActivity {
    // Uri of the setting that holds the enabled notification listeners
    public final Uri listenersUri = Settings.Secure.getUriFor(
            "enabled_notification_listeners");
    public Handler handler;
    public ContentResolver contentResolver;
    // We pass this content observer to the ContentResolver which we'll use to check for changes.
    public final SettingsObserver settingsObserver = new SettingsObserver(new Handler());
    public PendingTask pendingTask = new PendingTask(this);
    private TextView settingsButton ;
    Intent mainIntent;
    boolean listenerEnabled = false;
    SharedPreferences screenLockPrefs ;
    SharedPreferences soundPrefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.gun_activity_notification_permission);

        // Back always opens Gun_Main_activity and finishes this screen, whether or not access was
        // granted.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                mainIntent = new Intent(Gun_Notification_Permission.this, Gun_Main_activity.class);
                startActivity(mainIntent);
                finish();

            }
        });
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // finally change the color
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);
        // LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES exists only from API 28, hence the version
        // check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        // the sound effect sharedpreference

         screenLockPrefs = getSharedPreferences("SettingPreference", MODE_PRIVATE);
         // Both fields open the same "SettingPreference" file, so "ScreenLock_Preference", "sound"
         // and "sound_Pre" all land in one place.
         soundPrefs = getSharedPreferences("SettingPreference", Context.MODE_PRIVATE);


        settingsButton = findViewById(R.id.button_settings_gun);
        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // first check if we have permissions to access notification listener
                String enabledNotificationListeners =
                        Settings.Secure.getString(getContentResolver(),
                                "enabled_notification_listeners");
                String packageName = getPackageName();
                // check to see if the enabledNotificationListeners String contains our package name
                if (enabledNotificationListeners != null && enabledNotificationListeners.contains(packageName)) {
                    // Never set back to false, so once seen as enabled, later taps do nothing.
                    listenerEnabled = true;
                }

                // if it's already enabled, we don't have to go to the settings
                if (!listenerEnabled) {
                    int currentapi = Build.VERSION.SDK_INT;
                    // Below API 23 no settings page is opened, but the observer below is still
                    // registered.
                    if (currentapi >= Build.VERSION_CODES.M) {
                        Intent i;
                        if (currentapi >= Build.VERSION_CODES.M) {
                            // this will open the listener settings page automatically
                            i = new Intent(Settings
                                    .ACTION_NOTIFICATION_LISTENER_SETTINGS);
                        } else {
                            i = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                        }
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        startActivity(i);
                    }

                    // First, we setup an Observer to watch for changes to the
                    // NOTIFICATION_LISTENERS setting
                    contentResolver = getContentResolver();
                    // A repeated tap replaces the registration instead of adding another.
                    contentResolver.unregisterContentObserver(settingsObserver);
                    // false: only this exact URI is observed, not its descendants
                    contentResolver.registerContentObserver(
                            listenersUri, false, settingsObserver);


                }
            }
        });

    }



    // We create this class so that it can be passed to the content resolver which will
// watch for changes on the ENABLED_NOTIFICATION_LISTENERS setting (notification listeners)
    public class SettingsObserver extends ContentObserver {
        public SettingsObserver(Handler handler) {

            super(handler);
        }

        @Override
        public final void onChange(boolean selfChange, Uri uri) {
            // When the observer is triggered, we need to see if the user has granted notification
            // listener permissions. If they have, then we're done. We'll bring them back to the
            // app
            Context context = Gun_Notification_Permission.this;
            String enabledNotificationListeners = Settings.Secure.getString(context.getContentResolver(),
                    "enabled_notification_listeners");
            String packageName = context.getPackageName();
            if (enabledNotificationListeners != null && enabledNotificationListeners.contains(packageName)) {
                // back to the main screen, turn the lock and sounds on and start the service
                Intent mainIntent = new Intent(Gun_Notification_Permission.this,
                        Gun_Main_activity.class);
                // Starts the main screen as the root of a new task, together with any parent
                // activities declared for it.
                TaskStackBuilder.create(Gun_Notification_Permission.this)
                        .addNextIntentWithParentStack(mainIntent)
                        .startActivities();
                // The lock flag is committed synchronously before the service starts. The sound
                // flags use apply and are only queued for disk.
                screenLockPrefs.edit().putBoolean("ScreenLock_Preference",true).commit();
                soundPrefs.edit().putBoolean("sound",true).apply();
                soundPrefs.edit().putBoolean("sound_Pre", true).apply();
                // From API 26 a service started this way must call startForeground shortly after
                // starting, or the system stops the app.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(new Intent(Gun_Notification_Permission.this, Gun_serv.class));
                } else {
                    startService(new Intent(Gun_Notification_Permission.this, Gun_serv.class));
                }

            }
        }
    }


    @Override
    public final void onDestroy() {
        // contentResolver is set only when the observer was registered, so this unregisters only a
        // registered observer.
        if (contentResolver != null && settingsObserver != null) {
            contentResolver.unregisterContentObserver(settingsObserver);
        }
        // Drops any pending run of pendingTask so it cannot fire after the activity is gone.
        if (handler != null) {
            handler.removeCallbacks(pendingTask);
        }
        super.onDestroy();
    }

}

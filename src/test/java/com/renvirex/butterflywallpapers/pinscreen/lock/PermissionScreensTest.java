/*
 * Robolectric tests of the two permission screens in setup order. The overlay test follows
 * Override_Permission_Gun from its settings tap, through the app-op watcher relaunching it, to
 * forwarding by notification access. The notification test checks that a change of listenersUri
 * with access granted turns the lock and sound on, starts Gun_serv and opens Gun_Main_activity.
 * RecordingTaskStackBuilder is installed as a shadow for every test here.
 */
package com.renvirex.butterflywallpapers.pinscreen.lock;

import static com.renvirex.butterflywallpapers.pinscreen.lock.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.Intent;
import android.os.Process;
import android.provider.Settings;

import com.renvirex.butterflywallpapers.pinscreen.lock.pinlock_rec.Gun_serv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestSupport.RecordingTaskStackBuilder.class)
public class PermissionScreensTest {

    @Test
    public void overlayScreenGoesOnOnceOverlaysAreAllowed() {
        Override_Permission_Gun screen = Robolectric.buildActivity(Override_Permission_Gun.class).setup().get();
        // Overlays are not allowed yet, so onStart must not forward.
        assertFalse(screen.isFinishing());
        screen.findViewById(R.id.button_settings_gun).performClick();
        Intent settings = shadowOf(app()).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        assertEquals("package:" + app().getPackageName(), settings.getDataString());

        // Both are flipped because canDrawOverlays feeds onStart, while the change of op mode
        // fires the watcher that the tap registered, and that watcher relaunches the screen.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(app().getSystemService(AppOpsManager.class)).setMode("android:system_alert_window",
                Process.myUid(), app().getPackageName(), AppOpsManager.MODE_ALLOWED);
        assertEquals(Override_Permission_Gun.class.getName(), nextActivity());

        // The relaunched screen passes the overlay check. Without notification access it goes to
        // Gun_Notification_Permission and finishes.
        Override_Permission_Gun relaunched = Robolectric.buildActivity(Override_Permission_Gun.class).setup().get();
        assertTrue(relaunched.isFinishing());
        assertEquals(Gun_Notification_Permission.class.getName(), nextActivity());
        grantNotificationAccess();
        // A third launch, with access now granted, goes straight to Gun_Main_activity.
        Robolectric.buildActivity(Override_Permission_Gun.class).setup();
        assertEquals(Gun_Main_activity.class.getName(), nextActivity());
    }

    @Test
    public void notificationScreenTurnsTheLockOnOnceAccessIsEnabled() {
        Gun_Notification_Permission screen = Robolectric.buildActivity(Gun_Notification_Permission.class).setup().get();
        screen.findViewById(R.id.button_settings_gun).performClick();
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, shadowOf(app()).getNextStartedActivity().getAction());

        grantNotificationAccess();
        // Notifies listenersUri directly, so the screen's observer checks access again.
        app().getContentResolver().notifyChange(screen.listenersUri, null);
        idle();
        assertEquals(Gun_Main_activity.class.getName(), nextActivity());
        assertTrue(settings().getBoolean("ScreenLock_Preference", false));
        assertTrue(settings().getBoolean("sound", false));
        assertEquals(Gun_serv.class.getName(), nextService());
    }
}

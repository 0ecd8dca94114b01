/*
 * Robolectric tests of Gun_Main_activity's rows: the screen-lock toggle with its permission checks
 * and its Gun_serv start and stop, the sound toggle, the PIN row, the review flow and the exit
 * dialogs. open() builds the activity and then clears what it started, so each assertion sees only
 * what the click under test causes.
 */
package com.renvirex.butterflywallpapers.pinscreen.lock;

import static com.renvirex.butterflywallpapers.pinscreen.lock.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.renvirex.butterflywallpapers.pinscreen.lock.pinlock_rec.Gun_serv;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private Gun_Main_activity open() {
        Gun_Main_activity main = Robolectric.buildActivity(Gun_Main_activity.class).setup().get();
        // Also drops activities started while the activity was being created.
        shadowOf(app()).clearNextStartedActivities();
        // Drops the start of Gun_serv that onCreate makes.
        shadowOf(app()).clearStartedServices();
        return main;
    }

    @Test
    public void screenLockToggleFlipsTheLockAndTheService() {
        // Both permissions are granted, so the toggle acts instead of opening a permission screen.
        ShadowSettings.setCanDrawOverlays(true);
        grantNotificationAccess();
        settings().edit().putBoolean("ScreenLock_Preference", true).commit();
        Gun_Main_activity main = open();
        View toggle = main.findViewById(R.id.screen_lock_layout);

        // Turning the toggle off must write false and stop Gun_serv.
        toggle.performClick();
        assertFalse(settings().getBoolean("ScreenLock_Preference", true));
        assertEquals(Gun_serv.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());

        // Turning it back on writes true and starts Gun_serv again, without leaving the screen.
        toggle.performClick();
        assertTrue(settings().getBoolean("ScreenLock_Preference", false));
        assertEquals(Gun_serv.class.getName(), nextService());
        assertFalse(main.isFinishing());
    }

    @Test
    public void openingStartsTheServiceOnlyWhileTheLockIsOn() {
        // ScreenLock_Pre is set opposite to ScreenLock_Preference in both runs, so the service
        // start is shown to follow ScreenLock_Preference alone.
        settings().edit().putBoolean("ScreenLock_Preference", false).putBoolean("ScreenLock_Pre", true).commit();
        Robolectric.buildActivity(Gun_Main_activity.class).setup();
        assertNull(nextService());

        settings().edit().putBoolean("ScreenLock_Preference", true).putBoolean("ScreenLock_Pre", false).commit();
        Robolectric.buildActivity(Gun_Main_activity.class).setup();
        assertEquals(Gun_serv.class.getName(), nextService());
    }

    @Test
    public void screenLockToggleOpensTheMissingPermissionScreen() {
        // With neither permission granted, the overlay screen comes first.
        open().findViewById(R.id.screen_lock_layout).performClick();
        assertEquals(Override_Permission_Gun.class.getName(), nextActivity());

        // With overlays allowed but no notification access, the next screen is
        // Gun_Notification_Permission, and the settings screen finishes.
        ShadowSettings.setCanDrawOverlays(true);
        Gun_Main_activity main = open();
        main.findViewById(R.id.screen_lock_layout).performClick();
        assertEquals(Gun_Notification_Permission.class.getName(), nextActivity());
        assertTrue(main.isFinishing());
    }

    @Test
    public void soundToggleFlipsTheSound() {
        View toggle = open().findViewById(R.id.sound_layout);
        toggle.performClick();
        assertTrue(settings().getBoolean("sound", false));
        toggle.performClick();
        assertFalse(settings().getBoolean("sound", true));
    }

    @Test
    public void pinRowAddsOrRemovesThePin() {
        // With no answer stored the row opens PIN setup; once an answer exists it opens removal.
        open().findViewById(R.id.pin_toggle_layout).performClick();
        assertEquals(Gun_Setpincode.class.getName(), nextActivity());

        answers().edit().putString("Answer", "Paris").commit();
        open().findViewById(R.id.pin_toggle_layout).performClick();
        assertEquals(Gun_Remove_Pin_Code.class.getName(), nextActivity());
    }

    @Test
    public void reviewFlowRecordsItsCompletion() {
        open();
        assertFalse(settings().getBoolean("rating_completed", false));
        // The review flow is expected to complete within 500 ms of main-looper time after open,
        // and nothing is recorded before that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(settings().getBoolean("rating_completed", false));
    }

    @Test
    public void backAsksBeforeExiting() {
        Gun_Main_activity main = open();
        // The dialog_layout row shows an OptionsDialog, and its No button closes it while the
        // activity stays open.
        main.findViewById(R.id.dialog_layout).performClick();
        Dialog options = ShadowDialog.getLatestDialog();
        assertTrue(options instanceof OptionsDialog);
        options.findViewById(R.id.no).performClick();
        assertFalse(options.isShowing());
        assertFalse(main.isFinishing());

        // Back goes through the dispatcher and must show a ConfirmDialog instead of finishing. Yes
        // then finishes the activity.
        main.getOnBackPressedDispatcher().onBackPressed();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof ConfirmDialog);
        assertTrue(confirm.isShowing());
        confirm.findViewById(R.id.yes).performClick();
        assertTrue(main.isFinishing());
    }
}

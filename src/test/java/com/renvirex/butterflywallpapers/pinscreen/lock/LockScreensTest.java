/*
 * Robolectric tests of the lock screens: the PIN page inside Gun_Starting_Window, the one-button
 * Gun_Simple_Lock, recovery through Gun_Forget_Password, Gun_NotificationListening setting the
 * lock aside for messaging apps, and the clock in LockScreenView. Shared state lives in the two
 * preference files reached through settings() and answers(), and in MyApplication's static flags.
 * Each test writes what it needs before it builds the activity or service.
 */
package com.renvirex.butterflywallpapers.pinscreen.lock;

import static com.renvirex.butterflywallpapers.pinscreen.lock.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.os.Process;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNotificationListenerService;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class LockScreensTest {

    /**
     * Stores PIN 1234 and recovery answer Paris before building, so the window has a PIN to check
     * and an answer to match.
     */
    private Gun_Starting_Window pinLock() {
        settings().edit().putString("confirmpassword", "1234").commit();
        answers().edit().putString("Answer", "Paris").commit();
        return Robolectric.buildActivity(Gun_Starting_Window.class).setup().get();
    }

    /**
     * Reaches the pager in container through its adapter's views list. Page 0 is expected to be
     * the StartingFirstPage.
     */
    private static View pinPage(Gun_Starting_Window window) {
        return (View) ((Gun_Starting_Window.StartingPagerAdapter) ((androidx.viewpager.widget.ViewPager)
                window.rootLayout.findViewById(R.id.container)).getAdapter()).views.get(0);
    }

    @Test
    public void pinPageUnlocksOnTheStoredPin() {
        settings().edit().putBoolean("sound", true).commit();
        // Gives the pew resource media info with a 200 ms duration and no preparation delay, so
        // MediaPlayer.create has something to play once sound is on.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app().getPackageName() + "/" + R.raw.pew),
                new ShadowMediaPlayer.MediaInfo(200, 0));
        Gun_Starting_Window window = pinLock();
        View page = pinPage(window);
        assertTrue(page instanceof StartingFirstPage);
        // With 1234 stored, three digits leave the window open, and the fourth completes the match
        // and finishes it.
        tap(page, "123");
        assertFalse(window.isFinishing());
        tap(page, "4");
        assertTrue(window.isFinishing());
    }

    @Test
    public void simpleLockUnlocksOnItsButton() {
        Gun_Simple_Lock lock = Robolectric.buildActivity(Gun_Simple_Lock.class).setup().get();
        assertTrue(MyApplication.lockShown);
        lock.button.performClick();
        assertTrue(lock.isFinishing());
    }

    @Test
    public void pinPageRefusesAnotherPinAndClears() {
        Gun_Starting_Window window = pinLock();
        View page = pinPage(window);
        // Clearing after one digit leaves field 1 empty, so the next four digits fill every field
        // from the start.
        tap(page, "9");
        page.findViewById(R.id.btn_clear).performClick();
        assertEquals("", ((TextView) page.findViewById(R.id.pinlock_edit_text1)).getText().toString());
        // 1235 fills all four fields and does not match 1234. The window stays open, the message
        // is set and every field is emptied, which is checked on the last one.
        tap(page, "1235");
        assertFalse(window.isFinishing());
        assertEquals("Pincode not matched", ((TextView) page.findViewById(R.id.message)).getText().toString());
        assertEquals("", ((TextView) page.findViewById(R.id.pinlock_edit_text4)).getText().toString());

        // The update key opens recovery and checks nothing.
        page.findViewById(R.id.btn_update_pin).performClick();
        assertEquals(Gun_Forget_Password.class.getName(), nextActivity());
    }

    @Test
    public void recoveryAnswerClosesThePinLock() {
        Gun_Starting_Window window = pinLock();
        Gun_Forget_Password recovery = Robolectric.buildActivity(Gun_Forget_Password.class).setup().get();
        TextView answer = recovery.overlayLayout.findViewById(R.id.answerInput);
        View submit = recovery.overlayLayout.findViewById(R.id.forgotSubmitButton);
        TextView error = recovery.overlayLayout.findViewById(R.id.errorText);

        // Recovery must refuse an empty answer, then a wrong one with the error shown. It must
        // then accept "paris" even though "Paris" is stored, finishing both itself and the PIN
        // lock behind it.
        submit.performClick();
        assertEquals("Please enter your Answer", error.getText().toString());
        answer.setText("Rome");
        submit.performClick();
        assertEquals(View.VISIBLE, error.getVisibility());
        assertFalse(window.isFinishing());

        answer.setText("paris");
        submit.performClick();
        assertTrue(window.isFinishing());
        assertTrue(recovery.isFinishing());
    }

    /**
     * Minimal notification record for pkg, using this process's uid and user and an empty
     * Notification.
     */
    private static StatusBarNotification notification(String pkg) {
        return new StatusBarNotification(pkg, pkg, 1, null, Process.myUid(), 0, new Notification(),
                Process.myUserHandle(), null, 0);
    }

    @Test
    public void messageNotificationSetsTheLockAsideUntilItIsRemoved() {
        // The lock setting is turned on here. listenerDoesNothingWhileTheLockIsOff covers the
        // unset case.
        settings().edit().putBoolean("ScreenLock_Preference", true).commit();
        Gun_Simple_Lock lock = Robolectric.buildActivity(Gun_Simple_Lock.class).setup().get();
        Gun_NotificationListening listener = Robolectric.buildService(Gun_NotificationListening.class).create().get();

        // A package outside MessagingAppList leaves the lock in place. Telegram is in the list and
        // finishes the lock.
        listener.onNotificationPosted(notification("com.example.other"));
        assertFalse(lock.isFinishing());
        listener.onNotificationPosted(notification("org.telegram.messenger"));
        assertTrue(lock.isFinishing());

        // Removing that notification must start Gun_Simple_Lock again, with NEW_TASK because the
        // start comes from a service.
        listener.onNotificationRemoved(notification("org.telegram.messenger"));
        Intent relaunch = org.robolectric.Shadows.shadowOf(app()).getNextStartedActivity();
        assertEquals(Gun_Simple_Lock.class.getName(), relaunch.getComponent().getClassName());
        assertTrue((relaunch.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    /** Records the component that a listener asks to have rebound. */
    @Implements(NotificationListenerService.class)
    public static class RecordingRebind extends ShadowNotificationListenerService {
        /**
         * Static, so the test can read it after the framework calls the shadow.
         */
        static ComponentName rebound;

        @Implementation
        protected static void requestRebind(ComponentName componentName) {
            rebound = componentName;
        }
    }

    @Test
    @Config(shadows = RecordingRebind.class)
    public void disconnectedListenerAsksToRebindItself() {
        // On disconnect, the listener must request a rebind that names its own class.
        Robolectric.buildService(Gun_NotificationListening.class).create().get().onListenerDisconnected();
        assertEquals(Gun_NotificationListening.class.getName(), RecordingRebind.rebound.getClassName());
    }

    @Test
    public void listenerDoesNothingWhileTheLockIsOff() {
        // ScreenLock_Preference is left unset here, so it reads as false.
        Gun_Simple_Lock lock = Robolectric.buildActivity(Gun_Simple_Lock.class).setup().get();
        Gun_NotificationListening listener = Robolectric.buildService(Gun_NotificationListening.class).create().get();
        listener.onNotificationPosted(notification("org.telegram.messenger"));
        listener.onNotificationRemoved(notification("org.telegram.messenger"));
        assertFalse(lock.isFinishing());
        assertNull(nextActivity());
    }

    @Test
    public void clockShowsTheStoredColourAndTheHintOnceAnAnswerIsStored() {
        // Red is stored as the clock colour before LockScreenView is built, and the hour text must
        // come up in it.
        settings().edit().putInt("datetime", Color.RED).commit();
        LockScreenView clock = new LockScreenView(Robolectric.buildActivity(Gun_Simple_Lock.class).setup().get());
        TextView hour = clock.findViewById(R.id.lockscreen_hourText);
        assertEquals(Color.RED, hour.getCurrentTextColor());
        // No answer is stored yet, so hintText is expected to be hidden.
        assertEquals(View.GONE, clock.findViewById(R.id.hintText).getVisibility());
        // hh:mm gives two digits on each side, hence the pattern.
        assertTrue(hour.getText().toString().matches("\\d\\d:\\d\\d"));

        // Blanks the hour text so that the later match proves the time tick alone rewrote it.
        hour.setText("");
        app().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        idle();
        assertTrue(hour.getText().toString().matches("\\d\\d:\\d\\d"));

        answers().edit().putString("Answer", "Paris").commit();
        // A freshly built view is checked, since the answer was stored after the first one was
        // made.
        clock = new LockScreenView(app());
        assertEquals(View.VISIBLE, clock.findViewById(R.id.hintText).getVisibility());
    }
}

/*
 * Static helpers for the tests. They reach the application and its two preference files by name.
 * They grant notification access through the secure setting, read back recorded activity and
 * service starts, drain the main looper, and tap PIN keys. A shadow forwards TaskStackBuilder
 * starts to startActivity so they are recorded. nextActivity and nextService remove what they
 * return, so repeated calls walk the recorded starts in order.
 */
package com.renvirex.butterflywallpapers.pinscreen.lock;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.TaskStackBuilder;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.os.UserHandle;
import android.provider.Settings;
import android.view.View;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/** Small helpers shared by the tests. */
final class TestSupport {
    /**
     * Ordered so that index d holds the key for digit d, which tap relies on.
     */
    private static final int[] DIGITS = {R.id.btn_pin_0, R.id.btn_pin_1, R.id.btn_pin_2, R.id.btn_pin_3, R.id.btn_pin_4,
            R.id.btn_pin_5, R.id.btn_pin_6, R.id.btn_pin_7, R.id.btn_pin_8, R.id.btn_pin_9};

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static SharedPreferences settings() {
        // Mode 0 is Context.MODE_PRIVATE.
        return app().getSharedPreferences("SettingPreference", 0);
    }

    static SharedPreferences answers() {
        return app().getSharedPreferences("mypreference", 0);
    }

    static void grantNotificationAccess() {
        Settings.Secure.putString(app().getContentResolver(), "enabled_notification_listeners",
                app().getPackageName() + "/" + Gun_NotificationListening.class.getName());
    }

    /** The class name of the next started activity, or null. */
    static String nextActivity() {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        // Null once no recorded start is left in the queue.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    static String nextService() {
        Intent intent = shadowOf(app()).getNextStartedService();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    static void idle() {
        // Runs every task due now on the main looper before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Robolectric drops the activities that TaskStackBuilder starts; this hands them on to
     * startActivity, where they are recorded.
     */
    @Implements(TaskStackBuilder.class)
    public static class RecordingTaskStackBuilder {
        /**
         * Robolectric injects the TaskStackBuilder being shadowed, so its intents can be read
         * here.
         */
        @RealObject
        private TaskStackBuilder builder;

        @Implementation
        protected void startActivities(Bundle options, UserHandle user) {
            // Each intent is started separately, in the order it was added, so nextActivity
            // returns them in that order.
            for (Intent intent : builder.getIntents()) {
                app().startActivity(intent);
            }
        }
    }

    /** Taps the keypad keys below root, one per digit of pin. */
    static void tap(View root, String pin) {
        for (char c : pin.toCharArray()) {
            // c - '0' turns the character into its index: "1905" taps 1, 9, 0 and 5. A non-digit
            // character gives an index outside 0 to 9 and throws ArrayIndexOutOfBoundsException.
            root.findViewById(DIGITS[c - '0']).performClick();
        }
    }
}

/*
 * Watches posted and removed notifications and, while the stored lock flag in "SettingPreference"
 * is on, dismisses the app's lock screens and brings them back. A call notification from three
 * fixed packages, or any notification from the first eight entries of MessagingAppList.PACKAGES,
 * finishes whichever lock activity the "Answer" PIN key and the static MyApplication.lockShown and
 * lockActive flags select. onNotificationRemoved relaunches Gun_Simple_Lock when no PIN is stored
 * or Gun_Starting_Window when one is. canTrigger links the two callbacks for the listed packages:
 * a post clears it, and the matching removal relaunches the lock and sets it true again after 1500
 * ms.
 */
package com.renvirex.butterflywallpapers.pinscreen.lock;

import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

public class Gun_NotificationListening extends NotificationListenerService {
    public static boolean isConnected = false;
    public boolean notificationsBlocked = false;
    public boolean restartPending = false;
    /**
     * Posted 1500 ms after a call notification is removed; it is built with a reference to this
     * service.
     */
    public final GunFlagResetTask restartRunnable = new GunFlagResetTask(this);
    boolean lockTriggered = false;
    String lastNotificationText;
    SharedPreferences settingsPrefs;
    SharedPreferences pinPrefs;
    /**
     * Cleared when a post dismisses a lock, which stops further dismissals for listed packages and
     * makes their removal relaunch the lock. Set back to true 1500 ms after a listed package's
     * notification is removed.
     */
    boolean canTrigger = true;


    @Override
    public final void onCreate() {
        super.onCreate();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onListenerConnected() {

        super.onListenerConnected();

    }

    /**
     * Asks the system to bind this listener again; requestRebind exists only from API 24, so older
     * releases request nothing.
     */
    @Override
    public void onListenerDisconnected() {
        // Notification listener disconnected - requesting rebind
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            requestRebind(new ComponentName(this, Gun_NotificationListening.class));
    }

    @Override
    public final void onNotificationPosted(StatusBarNotification sbn) {
        String packageName = sbn.getPackageName();
        // Preferences are fetched again on every notification, so a toggle change on the settings
        // screen applies without restarting the service.
        settingsPrefs = this.getSharedPreferences("SettingPreference", MODE_PRIVATE);
        pinPrefs = this.getSharedPreferences("mypreference", MODE_PRIVATE);
        if (!settingsPrefs.getBoolean("ScreenLock_Preference", false)) {
            return;
        }
        // EXTRA_TEXT may be absent, so the text is null-checked before any matching.
        lastNotificationText = sbn.getNotification().extras.
                getString(Notification.EXTRA_TEXT);

        // A voice call must match the whole text, ignoring case; a video call needs only a
        // case-sensitive substring.
        if (packageName.equalsIgnoreCase("com.whatsapp") ||
                packageName.equalsIgnoreCase("com.whatsapp.w4b") ||
                packageName.equalsIgnoreCase("com.gbwhatsapp")) {
            if (lastNotificationText != null &&
                    (lastNotificationText.equalsIgnoreCase("Incoming voice call") ||
                            lastNotificationText.contains("Incoming video call"))) {

                // With no PIN, only Gun_Simple_Lock is finished, whatever lockShown and lockActive
                // say. If its static instance is null, System.exit(-1) ends the process this
                // service runs in.
                if (pinPrefs.getString("Answer", "").equals("")) {
                    if (Gun_Simple_Lock.instance != null) {
                        Gun_Simple_Lock.instance.finish();
                    } else {
                        System.exit(-1);
                    }
                } else {
                    // With a PIN, lockShown selects Gun_Starting_Window, otherwise lockActive
                    // selects Gun_Forget_Password. With both flags false, nothing is finished and
                    // canTrigger is left unchanged.
                    if (MyApplication.lockShown) {
                        canTrigger = false;
                        if (Gun_Starting_Window.instance != null) {
                            Gun_Starting_Window.instance.finish();
                        } else {
                            System.exit(-1);
                        }
                    } else {
                        if (MyApplication.lockActive) {
                            canTrigger = false;
                            if (Gun_Forget_Password.instance != null) {
                                Gun_Forget_Password.instance.finish();
                            } else {
                                System.exit(-1);
                            }
                        }


                    }
                }
            }

        } else {
            String[] onlyTheAppsIWantMonitored = MessagingAppList.PACKAGES;
            // Reads indexes 0 to 7, so PACKAGES needs at least eight entries or an
            // ArrayIndexOutOfBoundsException is thrown; entries past the eighth are never checked.
            for (int i = 0; i < 8; i++) {
                if (onlyTheAppsIWantMonitored[i].equalsIgnoreCase(packageName)) {
                    // While canTrigger is false, a lock was already dismissed, and repeat posts
                    // from listed packages fall to the return below until a removal resets the
                    // flag.
                    if (canTrigger) {
                        try {
                            if (MyApplication.lockShown) {
                                canTrigger = false;
                                if (pinPrefs.getString("Answer", "").equals("")) {
                                    if (Gun_Simple_Lock.instance != null) {
                                        Gun_Simple_Lock.instance.finish();
                                    } else {
                                        System.exit(-1);
                                    }

                                } else {
                                    if (Gun_Starting_Window.instance != null) {
                                        Gun_Starting_Window.instance.finish();
                                    } else {
                                        System.exit(-1);
                                    }

                                }

                            } else {
                                if (MyApplication.lockActive) {
                                    canTrigger = false;
                                    if (Gun_Forget_Password.instance != null) {
                                        Gun_Forget_Password.instance.finish();
                                    } else {
                                        System.exit(-1);
                                    }
                                }

                            }

                        } catch (IllegalStateException e) {

                        }
                        new Handler().postDelayed(new Runnable() {
                            @Override public void run() {
                            }
                        }, 1500);                    }

                    else {
                        return;
                    }

                    // The first matching entry ends the method, so later entries are not compared.
                    return;
                }
            }

        }
    }

    @Override
    public final void onNotificationRemoved(StatusBarNotification sbn) {
        String packageName = sbn.getPackageName();
        lastNotificationText = sbn.getNotification().extras.
                getString(Notification.EXTRA_TEXT);
        settingsPrefs = this.getSharedPreferences("SettingPreference", MODE_PRIVATE);
        Intent lockIntent;
        pinPrefs = this.getSharedPreferences("mypreference", MODE_PRIVATE);
        if (!settingsPrefs.getBoolean("ScreenLock_Preference", false)) {
            return;
        }

        if (packageName.equalsIgnoreCase("com.whatsapp") ||
                packageName.equalsIgnoreCase("com.whatsapp.w4b") ||
                packageName.equalsIgnoreCase("com.gbwhatsapp")
        ) {

            if (lastNotificationText != null && (lastNotificationText.equalsIgnoreCase("Incoming voice call") ||
                    lastNotificationText.contains("Incoming video call"))) {
                // Relaunches on every matching call removal, whatever the value of canTrigger.
                if (pinPrefs.getString("Answer", "").equals("")) {
                    lockIntent = new Intent(Gun_NotificationListening.this, Gun_Simple_Lock.class);
                } else {
                    lockIntent = new Intent(Gun_NotificationListening.this, Gun_Starting_Window.class);
                }
                // NEW_TASK is required to start an activity from a service context; CLEAR_TOP
                // brings an existing instance up by closing activities above it.
                lockIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(lockIntent);

                new Handler().postDelayed(restartRunnable, 1500);
            }

        } else {
            String[] onlyTheAppsIWantMonitored = MessagingAppList.PACKAGES;
            for (int i = 0; i < 8; i++) {
                if (onlyTheAppsIWantMonitored[i].equalsIgnoreCase(packageName)) {

                    // Relaunches only when canTrigger is false, meaning a post from a listed
                    // package had dismissed a lock.
                    if (!canTrigger) {

                        if (pinPrefs.getString("Answer", "").equals("")) {
                            lockIntent = new Intent(Gun_NotificationListening.this, Gun_Simple_Lock.class);
                        } else {
                            lockIntent = new Intent(Gun_NotificationListening.this, Gun_Starting_Window.class);
                        }
                        lockIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(lockIntent);

                    }
                    // The reset is scheduled on every matching removal, so posts can dismiss the
                    // lock again after 1500 ms.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            canTrigger = true;
                        }
                    }, 1500);

                    return;

                }


            }
        }
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

}

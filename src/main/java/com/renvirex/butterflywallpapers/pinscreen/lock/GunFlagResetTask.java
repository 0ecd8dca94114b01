/*
 * Runnable that clears the blocked, connected and restart-pending flags on one
 * Gun_NotificationListening listener. The connected flag is static, so it is cleared for every
 * instance at once.
 */
package com.renvirex.butterflywallpapers.pinscreen.lock;

public final class GunFlagResetTask implements Runnable {

    public final Gun_NotificationListening listener;

    public GunFlagResetTask(Gun_NotificationListening listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.notificationsBlocked = false;
        Gun_NotificationListening.isConnected = false;
        listener.restartPending = false;
    }
}

/*
 * Replays a change of the screen's listenersUri into its settingsObserver with selfChange false,
 * so a run follows the same path as a real change of that setting.
 */
package com.renvirex.butterflywallpapers.pinscreen.lock;

/**
 * Checks notification access again through the screen's SettingsObserver.
 */
public final class PendingTask implements Runnable {

    public final Gun_Notification_Permission screen;

    public PendingTask(Gun_Notification_Permission screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        screen.settingsObserver.onChange(false, screen.listenersUri);
    }
}

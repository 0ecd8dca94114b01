package com.renvirex.butterflywallpapers.pinscreen.lock;

import android.app.Application;

/**
 * Application class named by the manifest. It holds the flags that the lock screens set and
 * Gun_NotificationListening reads.
 */
public class MyApplication extends Application {
    /**
     * True while Gun_Simple_Lock or Gun_Starting_Window is showing.
     */
    public static boolean lockShown = false;
    /**
     * True while Gun_Forget_Password is showing.
     */
    public static boolean lockActive = false;
}

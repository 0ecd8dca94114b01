package com.renvirex.butterflywallpapers.pinscreen.lock;

/**
 * Messaging apps whose notifications Gun_NotificationListening watches. Its loops read the first
 * 8 entries.
 */
public final class MessagingAppList {
    public static final String[] PACKAGES = new String[]{
            "com.facebook.orca",
            "com.google.android.apps.messaging",
            "org.telegram.messenger",
            "com.viber.voip",
            "com.skype.raider",
            "jp.naver.line.android",
            "com.snapchat.android",
            "com.samsung.android.messaging"
    };
}

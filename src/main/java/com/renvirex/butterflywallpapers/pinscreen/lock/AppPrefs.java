package com.renvirex.butterflywallpapers.pinscreen.lock;

/**
 * Names of the preferences file that holds the PIN and the settings. Both name the same file.
 */
public final class AppPrefs {
    public static final String FILE_NAME = "SettingPreference";
    public static final String PREF_NAME = "SettingPreference";
}

package com.renvirex.butterflywallpapers.pinscreen.lock;

import android.content.Context;

/**
 * Records in "SettingPreference" that the in-app review flow completed.
 */
public final class RatingHelper {

    public static void onRatingCompleted(Context context) {
        context.getSharedPreferences("SettingPreference", Context.MODE_PRIVATE).edit()
                .putBoolean("rating_completed", true).apply();
    }
}

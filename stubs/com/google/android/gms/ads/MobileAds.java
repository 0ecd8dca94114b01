// Stand-in for the mobile ads SDK's entry point, which is not rebuilt here: initialising calls its
// listener back at once and fetches nothing.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        listener.onInitializationComplete(new InitializationStatus());
    }

    /** Initialises, under the SDK's short name. */
    public static void a(Context context, w0.c_2 listener) {
        listener.a(new w0.b_2());
    }
}

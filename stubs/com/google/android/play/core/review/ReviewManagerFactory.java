// Stand-in for the in-app review SDK's review manager factory, which is not rebuilt here.
package com.google.android.play.core.review;

import android.content.Context;

public class ReviewManagerFactory {

    public static ReviewManager create(Context context) {
        return new ReviewManager();
    }
}

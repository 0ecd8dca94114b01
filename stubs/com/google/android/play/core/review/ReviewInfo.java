// Stand-in for the in-app review SDK's review info, which is not rebuilt here.
package com.google.android.play.core.review;

public class ReviewInfo {
}

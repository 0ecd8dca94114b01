// Stand-in for the in-app review SDK's review manager, which is not rebuilt here: the request
// completes with a review info, and launching the flow completes at once.
package o1;

import android.app.Activity;

import n1.i_2;

public class c_2 {

    /** Launches the review flow. */
    public i_2 a(Activity activity, b_2 reviewInfo) {
        return new i_2(null);
    }

    /** Requests the review flow. */
    public i_2 b() {
        return new i_2(new b_2());
    }
}

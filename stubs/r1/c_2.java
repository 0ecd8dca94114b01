// Stand-in for the ad consent SDK's consent information, which is not rebuilt here: the info
// update always succeeds, after which ads may be requested.
package r1;

import android.app.Activity;

public class c_2 {
    private boolean canRequestAds;

    /** Whether ads may be requested. */
    public boolean a() {
        return canRequestAds;
    }

    /** Requests a consent info update. */
    public void b(Activity activity, d_2 params, a_2 onSuccess, b_2 onFailure) {
        canRequestAds = true;
        onSuccess.a();
    }
}

// Stand-in for the ad consent SDK's consent form, which is not rebuilt here: only its dismissed
// listener.
package com.google.android.ump;

public interface ConsentForm {

    interface OnConsentFormDismissedListener {
        /** error is null when the form step ended without one. */
        void onConsentFormDismissed(FormError error);
    }
}

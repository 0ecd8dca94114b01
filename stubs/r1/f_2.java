// Stand-in for the ad consent SDK's entry point, which is not rebuilt here: no form is shown and
// the form step ends with no error.
package r1;

import android.app.Activity;
import android.content.Context;

public class f_2 {

    /** The consent information. */
    public static c_2 a(Context context) {
        return new c_2();
    }

    /** Loads and shows the consent form if required. */
    public static void b(Activity activity, b_2 onDismissed) {
        onDismissed.a(null);
    }
}

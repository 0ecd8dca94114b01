// Stand-in for the mobile ads SDK's ad size under its short name, which is not rebuilt here.
package q0;

import android.content.Context;

public class h_2 {

    /** The adaptive banner size for a width in dp. */
    public static h_2 a(Context context, int width) {
        return new h_2();
    }
}

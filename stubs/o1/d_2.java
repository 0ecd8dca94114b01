// Stand-in for the in-app review SDK's review manager factory, which is not rebuilt here.
package o1;

import android.content.Context;

public class d_2 {

    public static c_2 a(Context context) {
        return new c_2();
    }
}

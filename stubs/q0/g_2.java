// Stand-in for the mobile ads SDK's ad request under its short name, which is not rebuilt here.
package q0;

public class g_2 {

    /** Builder. */
    public static class a_2 {
        public g_2 g() {
            return new g_2();
        }
    }
}

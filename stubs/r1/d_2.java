// Stand-in for the ad consent SDK's request parameters, which is not rebuilt here.
package r1;

public class d_2 {

    /** Builder. */
    public static class a_2 {
        /** Tags the request as for users under the age of consent. */
        public a_2 b(boolean underAgeOfConsent) {
            return this;
        }

        public d_2 a() {
            return new d_2();
        }
    }
}

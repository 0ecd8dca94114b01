// Stand-in for the ad consent SDK's failure and form-dismissed listener, which is not rebuilt here.
package r1;

public interface b_2 {
    /** error is null when the step ended without one. */
    void a(e_2 error);
}

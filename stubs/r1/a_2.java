// Stand-in for the ad consent SDK's info-update success listener, which is not rebuilt here.
package r1;

public interface a_2 {
    void a();
}

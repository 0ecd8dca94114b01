// Stand-in for the in-app review SDK's review info, which is not rebuilt here.
package o1;

public class b_2 {
}

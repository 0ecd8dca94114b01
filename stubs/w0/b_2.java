// Stand-in for the mobile ads SDK's initialisation status under its short name, which is not rebuilt here.
package w0;

public class b_2 {
}

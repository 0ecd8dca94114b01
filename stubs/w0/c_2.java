// Stand-in for the mobile ads SDK's initialisation listener under its short name, which is not rebuilt here.
package w0;

public interface c_2 {
    void a(b_2 initializationStatus);
}

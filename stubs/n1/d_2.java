// Stand-in for the task library's completion listener, which is not rebuilt here.
package n1;

public interface d_2 {
    void a(i_2 task);
}

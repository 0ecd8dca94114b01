// Stand-in for the task library's task, which is not rebuilt here: a task that has already
// completed successfully with its result.
package n1;

public class i_2 {
    private final Object result;

    public i_2(Object result) {
        this.result = result;
    }

    /** Adds a completion listener; the task is complete, so it is called at once. */
    public i_2 c(d_2 listener) {
        listener.a(this);
        return this;
    }

    /** Whether the task succeeded. */
    public boolean m() {
        return true;
    }

    /** The result. */
    public Object j() {
        return result;
    }
}

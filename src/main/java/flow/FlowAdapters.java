/*
 * Wraps a plain Action as a SuspendAction by way of ActionAdapter.
 */
package flow;

public abstract class FlowAdapters {
    public static final SuspendAction of(Action action) {
        return new ActionAdapter(action);
    }
}

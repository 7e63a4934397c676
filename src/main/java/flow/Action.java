package flow;

/**
 * A plain step that runs to its end without suspending.
 */
public interface Action {
    void perform();
}

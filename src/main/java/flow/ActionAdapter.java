package flow;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Runs its Action at once and returns Unit as the result; it never suspends, so the continuation
 * is not used.
 */
public final class ActionAdapter implements SuspendAction {
    public final Action action;

    public ActionAdapter(Action action) {
        this.action = action;
    }

    @Override
    public Object perform(Continuation completion) {
        action.perform();
        return Unit.INSTANCE;
    }
}

/*
 * Contract for work run as a Kotlin suspend call that takes its completion continuation.
 */
package flow;

import kotlin.coroutines.Continuation;

public interface SuspendAction {
    Object perform(Continuation completion);
}

package reflect;

import kotlin.reflect.KCallable;

/**
 * Root of the member interfaces here: a callable function or property.
 */
public interface CallableMember extends KCallable<Object> {
}

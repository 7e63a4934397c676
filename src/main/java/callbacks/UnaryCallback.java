package callbacks;

import kotlin.jvm.functions.Function1;

/**
 * A callback taking one argument.
 */
public interface UnaryCallback extends Function1<Object, Object> {
}

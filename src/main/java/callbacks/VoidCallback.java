package callbacks;

import kotlin.jvm.functions.Function0;

/**
 * A callback taking no argument.
 */
public interface VoidCallback extends Function0<Object> {
}

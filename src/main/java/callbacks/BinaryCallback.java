package callbacks;

import kotlin.jvm.functions.Function2;

/**
 * A callback taking two arguments.
 */
public interface BinaryCallback extends Function2<Object, Object, Object> {
}

package functions;

import kotlin.Function;

/**
 * A function value; modifiers such as suspend are read through FunctionModifiers.
 */
public interface JavaFunctionModifiers extends Function<Object> {
}

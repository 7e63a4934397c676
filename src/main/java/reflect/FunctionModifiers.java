/*
 * Flags describing a callable function: external, infix, inline, operator and suspend.
 */
package reflect;

import functions.JavaFunctionModifiers;

public interface FunctionModifiers extends CallableMember, JavaFunctionModifiers {
    boolean isExternal();

    boolean isInfix();

    boolean isInline();

    boolean isOperator();

    @Override
    boolean isSuspend();
}

package reflect;

/**
 * A property setter, which is a function like a getter.
 */
public interface SetterFunction extends FunctionModifiers {
}

/*
 * Const and lateinit flags for a property member, plus its getter contract.
 */
package reflect;

public interface PropertyModifiers extends CallableMember {
    boolean isConst();

    boolean isLateinit();

    public interface PropertyGetter extends FunctionModifiers {
    }
}

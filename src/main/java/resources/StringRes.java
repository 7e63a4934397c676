/*
 * Holds one static, non-final string resource id for use as a string reference.
 */
package resources;

public abstract class StringRes {
    public static int stringId = 2131756127;
}

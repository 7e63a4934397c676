/*
 * Holds one static, non-final layout resource id for use as a layout reference.
 */
package resources;

public abstract class LayoutRes {
    public static int layoutId = 2130903372;
}

/*
 * Holds five ascending integer ids in non-final public static fields, which are not compile-time
 * constants.
 */
package resources.ids;

/**
 * Resource ids.
 */
public abstract class StringIds {

    public static int id7f1000d8 = 2131755224;
    public static int id7f1001b6 = 2131755446;
    public static int id7f10020f = 2131755535;
    public static int id7f10021b = 2131755547;
    public static int id7f10021c = 2131755548;
}

/*
 * Holds eleven integer ids as non-final public static fields, read at run time and reassignable,
 * so they cannot be used as switch case labels; the values ascend with each field.
 */
package resources.ids;

/**
 * Resource ids.
 */
public abstract class MiscIds {

    public static int id7f060009 = 2131099657;
    public static int id7f06000a = 2131099658;
    public static int id7f060016 = 2131099670;
    public static int id7f060017 = 2131099671;
    public static int id7f060029 = 2131099689;
    public static int id7f06002a = 2131099690;
    public static int id7f060036 = 2131099702;
    public static int id7f060037 = 2131099703;
    public static int id7f06003b = 2131099707;
    public static int id7f06003c = 2131099708;
    public static int id7f06003d = 2131099709;
}

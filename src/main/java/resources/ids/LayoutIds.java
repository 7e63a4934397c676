/*
 * Holds integer ids as non-final public static fields, so they are read at run time, can be
 * reassigned, and cannot serve as switch case labels. The values ascend with each field, from
 * 2131427328 up to 2131427434, and the last one stands well past the rest.
 */
package resources.ids;

/**
 * Resource ids.
 */
public abstract class LayoutIds {

    public static int id7f0b0000 = 2131427328;
    public static int id7f0b0002 = 2131427330;
    public static int id7f0b0003 = 2131427331;
    public static int id7f0b0005 = 2131427333;
    public static int id7f0b000b = 2131427339;
    public static int id7f0b000c = 2131427340;
    public static int id7f0b000d = 2131427341;
    public static int id7f0b000e = 2131427342;
    public static int id7f0b000f = 2131427343;
    public static int id7f0b0010 = 2131427344;
    public static int id7f0b0011 = 2131427345;
    public static int id7f0b0012 = 2131427346;
    public static int id7f0b0013 = 2131427347;
    public static int id7f0b0015 = 2131427349;
    public static int id7f0b0016 = 2131427350;
    public static int id7f0b0017 = 2131427351;
    public static int id7f0b0018 = 2131427352;
    public static int id7f0b0019 = 2131427353;
    public static int id7f0b006a = 2131427434;
}

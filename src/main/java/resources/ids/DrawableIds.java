/*
 * Holds integer ids as non-final public static int fields. They are read at run time, any code can
 * reassign them, and they cannot serve as switch case labels. Within each group the values rise
 * with each field.
 */
package resources.ids;

/**
 * Resource ids.
 */
public abstract class DrawableIds {
    public static int id7f080187 = 2131231111;
    public static int id7f080188 = 2131231112;
    public static int id7f080189 = 2131231113;
    public static int id7f08018a = 2131231114;
    public static int id7f080190 = 2131231120;
    public static int id7f08019d = 2131231133;
    public static int id7f0801a0 = 2131231136;
    public static int id7f0801b1 = 2131231153;
    public static int id7f0801b2 = 2131231154;
    public static int id7f0801c5 = 2131231173;
    public static int id7f0801c6 = 2131231174;
    public static int id7f0801d3 = 2131231187;
    public static int id7f0801d4 = 2131231188;
    public static int id7f0801d5 = 2131231189;
    public static int id7f0801d8 = 2131231192;

    /**
     * This group ends at 2131231110, one below the first value above (2131231111), so reading this
     * group first and then the one above gives a single ascending run with no overlap.
     */
    public static int id7f080033 = 2131230771;
    public static int id7f080034 = 2131230772;
    public static int id7f080035 = 2131230773;
    public static int id7f080038 = 2131230776;
    public static int id7f080039 = 2131230777;
    public static int id7f08003b = 2131230779;
    public static int id7f08003f = 2131230783;
    public static int id7f080041 = 2131230785;
    public static int id7f080042 = 2131230786;
    public static int id7f080047 = 2131230791;
    public static int id7f080063 = 2131230819;
    public static int id7f080081 = 2131230849;
    public static int id7f080082 = 2131230850;
    public static int id7f08008a = 2131230858;
    public static int id7f08008b = 2131230859;
    public static int id7f080090 = 2131230864;
    public static int id7f0800af = 2131230895;
    public static int id7f0800d0 = 2131230928;
    public static int id7f08015d = 2131231069;
    public static int id7f08017d = 2131231101;
    public static int id7f08017e = 2131231102;
    public static int id7f08017f = 2131231103;
    public static int id7f080183 = 2131231107;
    public static int id7f080184 = 2131231108;
    public static int id7f080185 = 2131231109;
    public static int id7f080186 = 2131231110;
}

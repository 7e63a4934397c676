/*
 * Holds integer ids as public static int fields of an abstract class, which are read statically
 * with no instance. The fields are not final, so their values are read at run time rather than
 * inlined, any code can reassign them, and they cannot serve as switch case labels. Within each
 * group the values rise with each field.
 */
package resources.ids;

/**
 * Resource ids.
 */
public abstract class AttrIds {

    public static int id7f03017f = 2130903423;
    public static int id7f030196 = 2130903446;
    public static int id7f03019a = 2130903450;
    public static int id7f0301a0 = 2130903456;
    public static int id7f030238 = 2130903608;
    public static int id7f0302c9 = 2130903753;
    public static int id7f0302ca = 2130903754;
    public static int id7f030374 = 2130903924;
    public static int id7f03039e = 2130903966;
    public static int id7f0303a0 = 2130903968;
    public static int id7f0303bc = 2130903996;
    public static int id7f0303bd = 2130903997;
    public static int id7f0303ea = 2130904042;
    public static int id7f03041b = 2130904091;
    public static int id7f03046b = 2130904171;
    public static int id7f0304ab = 2130904235;
    public static int id7f0304ac = 2130904236;

    /**
     * Every value in this group is lower than every value in the group above, so the file as a
     * whole is not in ascending order.
     */
    public static int id7f030005 = 2130903045;
    public static int id7f030006 = 2130903046;
    public static int id7f030008 = 2130903048;
    public static int id7f030009 = 2130903049;
    public static int id7f03000a = 2130903050;
    public static int id7f03000c = 2130903052;
    public static int id7f03000d = 2130903053;
    public static int id7f03000f = 2130903055;
    public static int id7f03001b = 2130903067;
    public static int id7f03001f = 2130903071;
    public static int id7f030022 = 2130903074;
    public static int id7f030023 = 2130903075;
    public static int id7f03002b = 2130903083;
    public static int id7f03002c = 2130903084;
    public static int id7f03002d = 2130903085;
    public static int id7f030040 = 2130903104;
    public static int id7f030098 = 2130903192;
    public static int id7f0300b4 = 2130903220;
    public static int id7f0300bf = 2130903231;
    public static int id7f0300f5 = 2130903285;
    public static int id7f0300f7 = 2130903287;
    public static int id7f0300f9 = 2130903289;
    public static int id7f0300fa = 2130903290;
    public static int id7f0300fb = 2130903291;
    public static int id7f030115 = 2130903317;
    public static int id7f03012c = 2130903340;
}

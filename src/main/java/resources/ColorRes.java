/*
 * Holds thirteen int values, ascending, as public static fields with no methods.
 */
package resources;

/**
 * None is final, so callers read each value at run time rather than a compiled-in copy.
 */
public abstract class ColorRes {
    public static int colorA = 2131099782;
    public static int colorB = 2131099796;
    public static int colorC = 2131099797;
    public static int colorD = 2131099798;
    public static int colorE = 2131099804;
    public static int colorF = 2131099810;
    public static int colorG = 2131099811;
    public static int colorH = 2131099812;
    public static int colorI = 2131099813;
    public static int colorJ = 2131099815;
    public static int colorK = 2131099816;
    public static int colorL = 2131099817;
    public static int colorM = 2131099818;
}

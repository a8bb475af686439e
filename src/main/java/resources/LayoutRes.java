/*
 * Holds twenty-two int values in ascending order as public static fields of an abstract class.
 */
package resources;

/**
 * No field is final, so each use compiles to a field read rather than a constant, and a changed
 * value here takes effect without recompiling callers.
 */
public abstract class LayoutRes {
    public static int layoutA = 2131427454;
    public static int layoutB = 2131427455;
    public static int layoutC = 2131427456;
    public static int layoutD = 2131427706;
    public static int layoutE = 2131427708;
    public static int layoutF = 2131427709;
    public static int layoutG = 2131427710;
    public static int layoutH = 2131427726;
    public static int layoutI = 2131427741;
    public static int layoutJ = 2131427794;
    public static int layoutK = 2131427798;
    public static int layoutL = 2131427799;
    public static int layoutM = 2131427800;
    public static int layoutN = 2131427802;
    public static int layoutO = 2131427806;
    public static int layoutP = 2131427938;
    public static int layoutQ = 2131427943;
    public static int layoutR = 2131428011;
    public static int layoutS = 2131428110;
    public static int layoutT = 2131428111;
    public static int layoutU = 2131428113;
    public static int layoutV = 2131428122;
}

/*
 * Holds six ascending int values as non-final static fields, so reads are never compiled in.
 */
package resources;

public abstract class DrawableRes {
    public static int drawableA = 2131230959;
    public static int drawableB = 2131230963;
    public static int drawableC = 2131230971;
    public static int drawableD = 2131230972;
    public static int drawableE = 2131230990;
    public static int drawableF = 2131230992;
}

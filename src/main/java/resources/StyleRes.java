/*
 * Holds four consecutive int values as non-final public static fields.
 */
package resources;

public abstract class StyleRes {
    public static int styleA = 2131820547;
    public static int styleB = 2131820548;
    public static int styleC = 2131820549;
    public static int styleD = 2131820550;
}

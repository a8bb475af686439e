/*
 * Holds four non-final int values; each also appears in StyleableRes.styleableAttrsD.
 */
package resources;

public abstract class AttrRes {
    public static int attrA = 2130968732;
    public static int attrB = 2130968943;
    public static int attrC = 2130969688;
    public static int attrD = 2130969711;
}

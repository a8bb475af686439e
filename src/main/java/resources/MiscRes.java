/*
 * Holds four consecutive int values as non-final public static fields.
 */
package resources;

public abstract class MiscRes {
    public static int miscA = 2131492905;
    public static int miscB = 2131492906;
    public static int miscC = 2131492907;
    public static int miscD = 2131492908;
}

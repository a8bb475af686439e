/*
 * Holds two consecutive int values as non-final static fields.
 */
package resources;

public abstract class IdRes {
    public static int idA = 2131361798;
    public static int idB = 2131361799;
}

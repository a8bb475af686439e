/*
 * Holds a single int value in a non-final public static field.
 */
package resources;

public abstract class StringArrayRes {
    public static int stringArrayA = 2131952169;
}

/*
 * Holds the one static int identifier for the ply_isTablet boolean resource.
 */
package io.fenteno;

public abstract class R$bool {
    public static int ply_isTablet = 0x7f05000a;
}

/*
 * Static int identifiers for two drawable resources, referenced by field name.
 */
package io.fenteno;

public abstract class R$drawable {
    public static int ply_background_white_selectable_tv = 0x7f08014b;
    public static int ply_ic_arrow_back_black = 0x7f08014f;
}

/*
 * Static int identifiers for two color resources, referenced by field name.
 */
package io.fenteno;

public abstract class R$color {
    public static int ply_presentation_loading_color = 0x7f06028f;
    public static int ply_white_tv = 0x7f060296;
}

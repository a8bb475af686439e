/*
 * Static int identifiers for six slide animations, read by field name. The fields are not final,
 * so reads see the current value.
 */
package io.fenteno;

public abstract class R$anim {
    public static int ply_slide_from_bottom = 0x7f01002c;
    public static int ply_slide_from_left = 0x7f01002d;
    public static int ply_slide_from_right = 0x7f01002e;
    public static int ply_slide_out_bottom = 0x7f01002f;
    public static int ply_slide_out_to_left = 0x7f010030;
    public static int ply_slide_out_to_right = 0x7f010031;
}

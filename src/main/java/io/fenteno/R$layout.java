/*
 * Static int identifiers for the screen, fragment, list item and template layouts, referenced by
 * field name. Values rise in declared order.
 */
package io.fenteno;

public abstract class R$layout {
    public static int ply_activity = 0x7f0e00c1;
    public static int ply_activity_subscriptions = 0x7f0e00c2;
    public static int ply_activity_tv_link = 0x7f0e00c3;
    public static int ply_activity_webview = 0x7f0e00c4;
    public static int ply_fragment_subscription_cancellation = 0x7f0e00c5;
    /**
     * Several layouts come in pairs: a base name and one ending in _tv. For example, the
     * cancellation fragment is 0x7f0e00c5 and its _tv form is 0x7f0e00c6.
     */
    public static int ply_fragment_subscription_cancellation_tv = 0x7f0e00c6;
    public static int ply_fragment_subscription_detail = 0x7f0e00c7;
    public static int ply_fragment_subscriptions = 0x7f0e00c8;
    public static int ply_fragment_tv_subscription_detail = 0x7f0e00ca;
    public static int ply_fragment_tv_subscriptions = 0x7f0e00cb;
    public static int ply_item_subscription_button_cancel_tv = 0x7f0e00cd;
    public static int ply_item_subscription_cancel_reason = 0x7f0e00ce;
    public static int ply_item_subscription_list = 0x7f0e00cf;
    public static int ply_item_subscription_list_header = 0x7f0e00d0;
    public static int ply_item_subscription_list_header_tv = 0x7f0e00d1;
    /**
     * The list item, header and option layouts each have a _tv form next to the base one, such as
     * ply_item_subscription_option at 0x7f0e00d3 and its _tv form at 0x7f0e00d4.
     */
    public static int ply_item_subscription_list_tv = 0x7f0e00d2;
    public static int ply_item_subscription_option = 0x7f0e00d3;
    public static int ply_item_subscription_option_tv = 0x7f0e00d4;
    public static int ply_template_tv_view = 0x7f0e00d5;
    public static int ply_template_view = 0x7f0e00d6;
}

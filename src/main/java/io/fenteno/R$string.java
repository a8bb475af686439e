/*
 * Static int identifiers for the text used around purchases, restores, subscription management and
 * cancellation. This covers survey reasons, billing error messages, modal alert titles, contents
 * and buttons, and per-store unsubscribe texts. All are read by field name.
 */
package io.fenteno;

public abstract class R$string {
    /**
     * Seven survey reason strings with consecutive values, 0x7f12013d to 0x7f120143. They are
     * numbered from 1, the same way as the reason1 to reason7 view ids.
     */
    public static int ply_cancel_survey_reason_1 = 0x7f12013d;
    public static int ply_cancel_survey_reason_2 = 0x7f12013e;
    public static int ply_cancel_survey_reason_3 = 0x7f12013f;
    public static int ply_cancel_survey_reason_4 = 0x7f120140;
    public static int ply_cancel_survey_reason_5 = 0x7f120141;
    public static int ply_cancel_survey_reason_6 = 0x7f120142;
    public static int ply_cancel_survey_reason_7 = 0x7f120143;
    /**
     * Configuration and billing-availability messages. The ply_google_* entries cover billing not
     * available, a developer error, an unsupported feature and a default fallback.
     */
    public static int ply_configuration_error = 0x7f120145;
    public static int ply_google_billing_not_available = 0x7f120146;
    public static int ply_google_default_error = 0x7f120147;
    public static int ply_google_developer_error = 0x7f120148;
    public static int ply_google_feature_not_supported = 0x7f120149;
    /**
     * ply_in_app_* messages, one per failure case. The cases are: absent receipt, a purchase or
     * restore already running, already subscribed, an invalid client, cloud permission or
     * revocation, pending, network, no product found, parsing, payment cancelled or not allowed,
     * and product not available. An unknown-error fallback covers the rest.
     */
    public static int ply_in_app_absent_receipt = 0x7f12014a;
    public static int ply_in_app_already_being_purchased_error = 0x7f12014b;
    public static int ply_in_app_already_being_restored_error = 0x7f12014c;
    public static int ply_in_app_already_subscribed_error = 0x7f12014d;
    public static int ply_in_app_client_invalid_error = 0x7f12014e;
    public static int ply_in_app_cloud_permission_error = 0x7f12014f;
    public static int ply_in_app_cloud_service_revoked_error = 0x7f120150;
    public static int ply_in_app_error_pending = 0x7f120151;
    public static int ply_in_app_network_error = 0x7f120153;
    public static int ply_in_app_no_product_found_error = 0x7f120154;
    public static int ply_in_app_parsing_error = 0x7f120157;
    public static int ply_in_app_partial_restore_partial_with_errors = 0x7f120158;
    public static int ply_in_app_payment_cancelled_error = 0x7f120159;
    public static int ply_in_app_payment_not_allowed_error = 0x7f12015b;
    public static int ply_in_app_product_not_available_error = 0x7f120174;
    /**
     * Restore outcomes are split by text into three cases: restore with errors, nothing restored,
     * and the partial-with-errors message above.
     */
    public static int ply_in_app_restore_status_errors = 0x7f120178;
    public static int ply_in_app_restore_status_nothing = 0x7f120179;
    public static int ply_in_app_unknown_error = 0x7f12017a;
    /**
     * Validation has two separate texts: one for a failure and one for a time-out.
     */
    public static int ply_in_app_validation_failed = 0x7f12017b;
    public static int ply_in_app_validation_timed_out = 0x7f12017c;
    /**
     * Modal alert texts come in title, content and button parts, grouped per case: deferred
     * purchase, error, restoration error, restore success and purchase success.
     */
    public static int ply_modal_alert_in_app_deferred_button = 0x7f12017f;
    public static int ply_modal_alert_in_app_deferred_content = 0x7f120180;
    public static int ply_modal_alert_in_app_deferred_title = 0x7f120181;
    public static int ply_modal_alert_in_app_error_button = 0x7f120182;
    public static int ply_modal_alert_in_app_error_title = 0x7f120183;
    public static int ply_modal_alert_in_app_restoration_error_title = 0x7f120184;
    public static int ply_modal_alert_in_app_restore_status_success_content = 0x7f120185;
    public static int ply_modal_alert_in_app_success_button = 0x7f120186;
    public static int ply_modal_alert_in_app_success_content = 0x7f120187;
    public static int ply_modal_alert_in_app_success_title = 0x7f120188;
    public static int ply_modal_alert_in_app_successfull_restore_message_title = 0x7f12018a;
    /**
     * The change-plan modal holds both a cancel and a continue button text. The downgrade and
     * not-logged modals below have one button text each.
     */
    public static int ply_modal_change_plan_different_store_cancel_button = 0x7f12018b;
    public static int ply_modal_change_plan_different_store_content = 0x7f12018c;
    public static int ply_modal_change_plan_different_store_continue_button = 0x7f12018d;
    public static int ply_modal_change_plan_different_store_title = 0x7f12018e;
    public static int ply_modal_downgrade_button = 0x7f12018f;
    public static int ply_modal_downgrade_description = 0x7f120190;
    public static int ply_modal_downgrade_title = 0x7f120191;
    public static int ply_modal_huawei_not_logged_button = 0x7f120192;
    public static int ply_modal_huawei_not_logged_description = 0x7f120193;
    public static int ply_modal_huawei_not_logged_title = 0x7f120194;
    public static int ply_price_free = 0x7f120196;
    public static int ply_subscription_cancel_pattern = 0x7f120198;
    public static int ply_subscription_renew_pattern = 0x7f12019b;
    public static int ply_subscriptions_active_group_title = 0x7f12019f;
    public static int ply_subscriptions_title = 0x7f1201a1;
    /**
     * Each store's unsubscribe texts come as a button, content and title triple under its own
     * ply_unsubscribe_ prefix.
     */
    public static int ply_unsubscribe_amazon_button = 0x7f1201a2;
    public static int ply_unsubscribe_amazon_content = 0x7f1201a3;
    public static int ply_unsubscribe_amazon_title = 0x7f1201a4;
    public static int ply_unsubscribe_google_button = 0x7f1201a8;
    public static int ply_unsubscribe_google_content = 0x7f1201a9;
    public static int ply_unsubscribe_google_title = 0x7f1201aa;
}

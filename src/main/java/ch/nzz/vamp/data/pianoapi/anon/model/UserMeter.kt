/*
 * Declares a data holder of 22 nullable properties, each defaulting to null, which @Json maps to
 * snake_case JSON keys, so no key is required when decoding.
 */
package ch.nzz.vamp.data.pianoapi.anon.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * With generateAdapter = true, Moshi loads the class named UserMeterJsonAdapter in this package.
 * That class looks up the defaults constructor by these parameter types in this order, so any
 * added, removed or reordered property must change it too.
 */
@JsonClass(generateAdapter = true)
data class UserMeter(
    @Json(name = "paywall_id") val paywallId: Int? = null,
    @Json(name = "views") val views: Int? = null,
    @Json(name = "views_left") val viewsLeft: Int? = null,
    @Json(name = "max_views") val maxViews: Int? = null,
    @Json(name = "cookie_name") val cookieName: String? = null,
    @Json(name = "cookie_domain") val cookieDomain: String? = null,
    @Json(name = "cookie_value") val cookieValue: String? = null,
    @Json(name = "cookie_expires") val cookieExpires: Int? = null,
    @Json(name = "track_page_view") val trackPageView: Boolean? = null,
    @Json(name = "state") val state: String? = null,
    @Json(name = "offer_id") val offerId: String? = null,
    @Json(name = "curtain_template_id") val curtainTemplateId: String? = null,
    @Json(name = "reminder_template_id") val reminderTemplateId: String? = null,
    @Json(name = "show_close_button") val showCloseButton: Boolean? = null,
    @Json(name = "show_reminder") val showReminder: Boolean? = null,
    @Json(name = "expires") val expires: Int? = null,
    @Json(name = "can_renew") val canRenew: Boolean? = null,
    @Json(name = "renewal_days_remaining") val renewalDaysRemaining: Int? = null,
    @Json(name = "country_code") val countryCode: String? = null,
    @Json(name = "region") val region: String? = null,
    @Json(name = "reason") val reason: String? = null,
    @Json(name = "meter_name") val meterName: String? = null
)

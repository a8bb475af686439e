/*
 * Carries a billing plan, three dates and a term pub id. Each property is optional, defaults to
 * null and maps to the snake_case JSON key in its annotation.
 */
package ch.nzz.vamp.data.pianoapi.anon.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date

@JsonClass(generateAdapter = true)
data class BillingPlanTranslationRequest(
    @Json(name = "billing_plan")
    val billingPlan: String? = null,
    @Json(name = "subscription_last_payment")
    val subscriptionLastPayment: Date? = null,
    @Json(name = "start_date")
    val startDate: Date? = null,
    @Json(name = "end_date")
    val endDate: Date? = null,
    @Json(name = "term_pub_id")
    val termPubId: String? = null
)

/*
 * Holds ten nullable subscription properties, among them a nested Term and three java.util.Date
 * values, mapped to snake_case JSON keys; each defaults to null, so any may be absent.
 */
package ch.nzz.vamp.data.pianoapi.anon.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi codegen pairs this class with UserSubscriptionJsonAdapter, which reaches these null
 * defaults through the default-argument constructor when keys are missing.
 */
@JsonClass(generateAdapter = true)
data class UserSubscription(
                      @Json(name = "subscription_id") val subscriptionId: String? = null,
                      @Json(name = "term") val term: Term? = null,
                      @Json(name = "auto_renew") val autoRenew: Boolean? = null,
                      @Json(name = "grace_period_start_date") val gracePeriodStartDate: java.util.Date? = null,
                      @Json(name = "next_bill_date") val nextBillDate: java.util.Date? = null,
                      @Json(name = "start_date") val startDate: java.util.Date? = null,
                      @Json(name = "status") val status: String? = null,
                      @Json(name = "cancelable") val cancelable: Boolean? = null,
                      @Json(name = "cancelable_and_refundadle") val cancelableAndRefundadle: Boolean? = null,
                      @Json(name = "payment_billing_plan_description") val paymentBillingPlanDescription: String? = null)

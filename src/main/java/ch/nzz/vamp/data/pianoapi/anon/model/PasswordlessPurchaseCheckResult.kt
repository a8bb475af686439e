/*
 * Carries the answer to a passwordless purchase check: a poll status, a nested Resource, offer
 * parameters as a string and a type, all optional.
 */
package ch.nzz.vamp.data.pianoapi.anon.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PasswordlessPurchaseCheckResult(
    @Json(name = "poll_status")
    val pollStatus: String? = null,
    @Json(name = "resource")
    val resource: Resource? = null,
    @Json(name = "show_offer_params")
    val showOfferParams: String? = null,
    @Json(name = "type")
    val type: String? = null
)

/*
 * Carries the result of completing a passwordless purchase: ids, a URL, a nested Resource, offer
 * and type strings, and polling settings, all nullable.
 */
package ch.nzz.vamp.data.pianoapi.anon.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PasswordlessPurchaseCompleteResult(
    @Json(name = "oid")
    val oid: String? = null,
    @Json(name = "url")
    val url: String? = null,
    @Json(name = "resource")
    val resource: Resource? = null,
    @Json(name = "show_offer_params")
    val showOfferParams: String? = null,
    @Json(name = "type")
    val type: String? = null,
    @Json(name = "process_id")
    val processId: String? = null,
    @Json(name = "polling_enabled")
    val pollingEnabled: Boolean? = null,
    @Json(name = "polling_timeouts")
    val pollingTimeouts: List<Int?>? = null
)

/*
 * Holds a subscription token, a detail text and a list of product strings, each nullable and null
 * by default.
 */
package ch.nzz.vamp.data.pianoapi.anon.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SwgResponse(
    @Json(name = "subscriptionToken") val subscriptionToken: String? = null,
    @Json(name = "detail") val detail: String? = null,
    @Json(name = "products") val products: List<String>? = null
)

/*
 * Holds a currency code and symbol read from JSON by Moshi; both are nullable and default to null.
 */
package ch.nzz.vamp.data.pianoapi.anon.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Currency(
    @Json(name = "currency_code")
    val currencyCode: String? = null,
    @Json(name = "currency_symbol")
    val currencySymbol: String? = null
)

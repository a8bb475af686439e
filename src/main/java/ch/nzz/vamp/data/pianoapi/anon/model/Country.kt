/*
 * Holds one country as read from JSON by Moshi; every property, including the nested region list,
 * is nullable and defaults to null.
 */
package ch.nzz.vamp.data.pianoapi.anon.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Country(
    @Json(name = "country_name")
    val countryName: String? = null,
    @Json(name = "country_code")
    val countryCode: String? = null,
    @Json(name = "country_id")
    val countryId: String? = null,
    @Json(name = "regions")
    val regions: List<Region>? = null
)

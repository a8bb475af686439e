/*
 * Holds a region's name, code and id as optional strings, mapped from snake_case JSON keys.
 */
package ch.nzz.vamp.data.pianoapi.anon.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Region(
    @Json(name = "region_name") val regionName: String? = null,
    @Json(name = "region_code") val regionCode: String? = null,
    @Json(name = "region_id") val regionId: String? = null,
)

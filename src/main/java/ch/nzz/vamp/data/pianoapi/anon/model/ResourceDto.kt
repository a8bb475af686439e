/*
 * Has the same five optional string fields and JSON names as Resource, all defaulting to null when
 * a key is absent.
 */
package ch.nzz.vamp.data.pianoapi.anon.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ResourceDto(
    @Json(name = "rid") val rid: String? = null,
    @Json(name = "aid") val aid: String? = null,
    @Json(name = "name") val name: String? = null,
    @Json(name = "description") val description: String? = null,
    @Json(name = "image_url") val imageUrl: String? = null,
)

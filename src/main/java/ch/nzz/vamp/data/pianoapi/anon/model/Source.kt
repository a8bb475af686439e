/*
 * Holds a source type and a list of source names, both defaulting to null.
 */
package ch.nzz.vamp.data.pianoapi.anon.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Source(
    @Json(name = "type") val type: String? = null,
    @Json(name = "source_names") val sourceNames: List<String>? = null
)

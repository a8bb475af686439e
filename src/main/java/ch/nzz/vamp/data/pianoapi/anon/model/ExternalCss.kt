/*
 * Holds one external stylesheet entry read from JSON by Moshi: text fields plus an optional
 * integer position, all nullable and defaulting to null.
 */
package ch.nzz.vamp.data.pianoapi.anon.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ExternalCss(
    @Json(name = "title")
    val title: String? = null,
    @Json(name = "url")
    val url: String? = null,
    @Json(name = "status")
    val status: String? = null,
    @Json(name = "position")
    val position: Int? = null,
    @Json(name = "external_css_id")
    val externalCssId: String? = null
)

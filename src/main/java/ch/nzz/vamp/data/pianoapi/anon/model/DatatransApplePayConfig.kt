/*
 * Holds a nullable url read from a JSON config object by Moshi.
 */
package ch.nzz.vamp.data.pianoapi.anon.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DatatransApplePayConfig(
    @Json(name = "url")
    val url: String? = null
)

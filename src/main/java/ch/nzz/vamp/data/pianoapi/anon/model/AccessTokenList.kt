/*
 * Moshi model with an optional token value and cookie domain, both null when absent.
 */
package ch.nzz.vamp.data.pianoapi.anon.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AccessTokenList(
    @Json(name = "value")
    val value: String? = null,
    @Json(name = "cookie_domain")
    val cookieDomain: String? = null
)

/*
 * Holds an optional captcha configuration read from JSON: an aid string, an enabled flag and a
 * site key.
 */
package ch.nzz.vamp.data.pianoapi.anon.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PublicCaptchaConfig(
    @Json(name = "aid") val aid: String? = null,
    @Json(name = "enabled") val enabled: Boolean? = null,
    @Json(name = "captcha3_site_key") val captcha3SiteKey: String? = null,
)

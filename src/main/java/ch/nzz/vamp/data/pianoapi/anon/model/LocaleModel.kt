/*
 * Describes one locale as text labels plus default, enabled and right-to-left flags, all nullable
 * with null defaults and mapped to snake_case JSON names through @Json.
 */
package ch.nzz.vamp.data.pianoapi.anon.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class LocaleModel(
    @Json(name = "locale")
    public val locale: String? = null,
    @Json(name = "label")
    public val label: String? = null,
    @Json(name = "localized_label")
    public val localizedLabel: String? = null,
    @Json(name = "is_default")
    public val isDefault: Boolean? = null,
    @Json(name = "is_enabled")
    public val isEnabled: Boolean? = null,
    @Json(name = "is_rtl")
    public val isRtl: Boolean? = null,
)

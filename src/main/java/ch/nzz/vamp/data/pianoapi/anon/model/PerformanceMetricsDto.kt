/*
 * Holds three optional string settings that are read from JSON by snake_case keys; any key that is
 * absent leaves its value null.
 */
package ch.nzz.vamp.data.pianoapi.anon.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PerformanceMetricsDto(
    @Json(name = "ga_account") val gaAccount: String? = null,
    @Json(name = "is_enabled") val isEnabled: String? = null,
    @Json(name = "track_only_aids") val trackOnlyAids: String? = null,
)

/*
 * Holds a term conversion read from JSON, nesting a Term and an AccessDTO; every property is
 * nullable, defaults to null and maps a snake_case key.
 */
package ch.nzz.vamp.data.pianoapi.anon.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import java.util.Date

@JsonClass(generateAdapter = true)
data class TermConversion(
    @Json(name = "term_conversion_id") val termConversionId: String? = null,
    @Json(name = "term") val term: Term? = null,
    @Json(name = "type") val type: String? = null,
    @Json(name = "aid") val aid: String? = null,
    @Json(name = "user_access") val userAccess: AccessDTO? = null,
    @Json(name = "create_date") val createDate: Date? = null
)

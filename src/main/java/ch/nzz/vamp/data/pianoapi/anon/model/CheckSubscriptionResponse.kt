/*
 * Holds an optional type, user token and term id read from JSON, each defaulting to null.
 */
package ch.nzz.vamp.data.pianoapi.anon.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CheckSubscriptionResponse(
    @Json(name = "type")
    val type: String? = null,
    @Json(name = "user_token")
    val userToken: String? = null,
    @Json(name = "term_id")
    val termId: String? = null
)

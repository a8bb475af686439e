/*
 * Holds a user record read from JSON, mapping each snake_case key to a nullable property that
 * defaults to null, with Moshi told to generate its adapter.
 */
package ch.nzz.vamp.data.pianoapi.anon.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import java.util.Date

@JsonClass(generateAdapter = true)
data class User(
    @Json(name = "uid") val uid: String? = null,
    @Json(name = "email") val email: String? = null,
    @Json(name = "first_name") val firstName: String? = null,
    @Json(name = "last_name") val lastName: String? = null,
    @Json(name = "personal_name") val personalName: String? = null,
    @Json(name = "create_date") val createDate: Date? = null
)

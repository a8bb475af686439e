/*
 * Holds five nullable properties mapped to snake_case JSON keys through Moshi annotations; each
 * defaults to null, so any of them may be missing from the JSON.
 */
package ch.nzz.vamp.data.pianoapi.anon.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserModel(
                      @Json(name = "uid") val uid: String? = null,
                      @Json(name = "first_name") val firstName: String? = null,
                      @Json(name = "last_name") val lastName: String? = null,
                      @Json(name = "email") val email: String? = null,
                      @Json(name = "valid") val valid: Boolean? = null)

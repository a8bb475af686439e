/*
 * Holds one audit record of uid, action type and aid, each nullable and null when its key is
 * absent.
 */
package ch.nzz.vamp.data.pianoapi.anon.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserAudit(
    @Json(name = "uid") val uid: String? = null,
    @Json(name = "action_type") val actionType: String? = null,
    @Json(name = "aid") val aid: String? = null
)

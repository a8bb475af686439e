/*
 * Generic response envelope read by Moshi: a code, a timestamp under JSON key ts, optional data
 * and paging counts.
 */
package ch.nzz.vamp.data.pianoapi.common

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date

@JsonClass(generateAdapter = true)
data class ApiResponse<T>(
    val code: Int,
    @Json(name = "ts") val date: Date,
    val data: T?,
    val count: Int? = null,
    val limit: Int? = null,
    val offset: Int? = null,
    val total: Int? = null,
)

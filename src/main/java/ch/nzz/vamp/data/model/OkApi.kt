/*
 * Gson model carrying one non-null host string for the OK API.
 */
package ch.nzz.vamp.data.model

import com.google.gson.annotations.SerializedName

data class OkApi(
    @SerializedName("host") val host: String
)

package ch.nzz.vamp.data.model

import com.google.gson.annotations.SerializedName

/**
 * Envelope of an OK API answer; [data] is absent when the call failed.
 */
data class OkAPIResponse<T : OkAPIResponseData>(
    @SerializedName("status") val status: String?,
    @SerializedName("message") val message: String?,
    @SerializedName("data") val data: T?
)

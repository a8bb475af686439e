package ch.nzz.vamp.data.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Payload of a navigation message from the web page: the target article or audio and its page
 * metadata.
 */
@Parcelize
data class NavigationPayload(
    @SerializedName("id") val id: String?,
    @SerializedName("title") val title: String?,
    @SerializedName("metadata") val metadata: Metadata? = null,
    @SerializedName("audioName") val audioName: String? = null,
    @SerializedName("audioSrc") val audioSrc: String? = null
) : Parcelable

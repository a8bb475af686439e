/*
 * Carries a track's url, title, catchline and image strings, read from JSON by Gson and Parcelable
 * for passing between Android components.
 */
package ch.nzz.vamp.presentation.ui.webview

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * All four fields may be null when the JSON lacks them.
 */
@Parcelize
data class TrackInfo(
    @SerializedName("url")
    val url: String?,

    @SerializedName("title")
    val title: String?,

    @SerializedName("catchline")
    val catchline: String?,

    @SerializedName("image")
    val image: String?
) : Parcelable

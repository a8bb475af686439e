package ch.nzz.vamp.data.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * A region from the config; [startseite] replaces "/startseite" links in the navigation.
 */
@Parcelize
data class Region(
    @SerializedName("key") val key: String,
    @SerializedName("name") val name: String,
    @SerializedName("startseite") val startseite: String?,
    @SerializedName("link") val link: String? = null
) : Parcelable

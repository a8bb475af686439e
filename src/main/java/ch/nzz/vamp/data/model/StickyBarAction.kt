/*
 * One sticky-bar button: a label and the link that Gson reads from the href key.
 */
package ch.nzz.vamp.data.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class StickyBarAction(
    @SerializedName("label") val label: String?,
    @SerializedName("href") val url: String?
) : Parcelable

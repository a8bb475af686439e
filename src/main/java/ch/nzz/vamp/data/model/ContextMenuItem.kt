package ch.nzz.vamp.data.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * An entry of a page's context menu. [currentItem] is either a flag or the name and path of the
 * page shown; a [divider] is a line between items, not an item.
 */
@Parcelize
data class ContextMenuItem(
    @SerializedName("name") val name: String?,
    @SerializedName("text") val text: String?,
    @SerializedName("url") val url: String?,
    @SerializedName("value") val value: String?,
    @SerializedName("currentItem") val currentItem: CurrentItem?,
    @SerializedName("divider") val divider: Boolean? = null
) : Parcelable {

    @Parcelize
    data class CurrentItem(
        val name: String?,
        val path: String?,
        val isCurrent: Boolean?
    ) : Parcelable
}

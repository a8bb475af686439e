/*
 * Describes the spec carried inside a navigation payload, read by Gson and Parcelable like its
 * parent.
 */
package ch.nzz.vamp.presentation.ui.webview

import android.os.Parcelable
import ch.nzz.vamp.data.model.ContextMenuItem
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * The JSON key "ui" fills the property named elements, so the names differ here.
 */
@Parcelize
data class Spec(
    @SerializedName("type")
    val type: String?,

    @SerializedName("event")
    val event: SpecEventType?,

    @SerializedName("ui")
    val elements: List<ContextMenuItem>?
) : Parcelable

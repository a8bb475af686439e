/*
 * Gson model of a thunder feedback element, made Parcelable by the Parcelize plugin; as a
 * ConversionElement it comes back through ThunderApi.getFeedbackElement like the other elements.
 */
package ch.nzz.vamp.data.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * [type] is "article-feedback", "dimension" or "nps"; [text3] is the thank-you text.
 */
@Parcelize
data class FeedbackElement(
    @SerializedName("type") val type: String?,
    @SerializedName("text") val text: String?,
    @SerializedName("textLegend") val textLegend: String?,
    @SerializedName("text3") val text3: String?,
    @SerializedName("options") val options: List<Option?>?
) : ConversionElement() {

    /**
     * One choice of the element, a label and a value, both nullable; the options list itself may
     * also hold null entries.
     */
    @Parcelize
    data class Option(
        @SerializedName("label") val label: String?,
        @SerializedName("value") val value: String?
    ) : Parcelable
}

/*
 * Thunder sticky bar element: a text, an extended text, its call-to-action links and a snippet
 * type label, parcelled as a ConversionElement.
 */
package ch.nzz.vamp.data.model

import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class StickyBar(
    @SerializedName("text") val text: String?,
    @SerializedName("extendedText") val extendedText: String?,
    @SerializedName("ctas") val ctas: List<StickyBarAction>?,
    @SerializedName("snippetTypeLabel") val snippetTypeLabel: String?
) : ConversionElement()

/*
 * Describes one notification as a conversion element: its text plus an optional follow-up action,
 * follow-up action text, message type and snippet label, all nullable so that missing JSON keys
 * come through as null.
 */
package ch.nzz.vamp.data.model

import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class NotificationElement(
        @SerializedName("text") val text: String?,
        @SerializedName("hasFollowUpAction") val hasFollowUpAction: Boolean? = null,
        @SerializedName("followUpAction") val followUpAction: String? = null,
        @SerializedName("followUpActionText") val followUpActionText: String? = null,
        @SerializedName("messageType") val messageType: String? = null,
        @SerializedName("snippetTypeLabel") val snippetTypeLabel: String? = null
) : ConversionElement()

package ch.nzz.vamp.data.model

import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Paywall settings from thunder: texts, up to two in-app purchases and the call-to-action links.
 */
@Parcelize
data class PayWall(
    @SerializedName("title") val title: String?,
    @SerializedName("premium") val premium: Boolean?,
    @SerializedName("hasText") val hasText: Boolean?,
    @SerializedName("text") val text: String?,
    @SerializedName("footerTextCheck") val footerTextCheck: Boolean?,
    @SerializedName("footerText") val footerText: String?,
    @SerializedName("iap") val iap: InAppPurchase?,
    @SerializedName("iap2") val iap2: InAppPurchase?,
    @SerializedName("ctas") val ctas: List<SemiDisruptiveAction>?
) : ConversionElement()

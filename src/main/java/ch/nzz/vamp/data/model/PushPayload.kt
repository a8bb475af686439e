package ch.nzz.vamp.data.model

import com.google.gson.annotations.SerializedName

/**
 * Gson maps the "^d" and "^u" keys to deeplink and url; every field is nullable.
 */
data class PushPayload(
    @SerializedName("actions") val actions: Actions?,
    @SerializedName("display") val display: Display?,
    @SerializedName("expiry") val expiry: String?,
    @SerializedName("^d") val deeplink: String?,
    @SerializedName("^u") val url: String?
) {
    /**
     * deeplink and url can appear at top level, under actions, and under on_click.
     */
    data class Actions(
        @SerializedName("on_click") val onClick: OnClick?,
        @SerializedName("^d") val deeplink: String?,
        @SerializedName("^u") val url: String?
    ) {
        data class OnClick(
            @SerializedName("^d") val deeplink: String?,
            @SerializedName("^u") val url: String?
        )
    }

    data class Display(
        @SerializedName("alert") val alert: String?,
        @SerializedName("position") val position: String?,
        @SerializedName("type") val type: String?
    )
}

/*
 * Maps the JSON carried in a push message's extras onto nullable Kotlin types with Gson. The same
 * two keys, "^d" for deeplink and "^u" for url, are read at three levels: top level, actions, and
 * on-click actions.
 */
package ch.nzz.vamp.data.model

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.urbanairship.push.PushMessage

data class PushPayload(
    @SerializedName("actions") val actions: Actions?,
    @SerializedName("display") val display: Display?,
    @SerializedName("expiry") val expiry: String?,
    @SerializedName("^d") val deeplink: String?,
    @SerializedName("^u") val url: String?
) {
    companion object {
        /** The payload of a push: its in-app message, else its actions, read as VampFirebaseMessagingService reads them. */
        fun from(message: PushMessage): PushPayload? {
            // The in-app extra wins whenever present, so the actions extra is read only as a
            // fallback.
            val json = message.getExtra("com.urbanairship.in_app") ?: message.getExtra("com.urbanairship.actions")
            // Yields null when neither extra exists; malformed JSON makes Gson throw rather than
            // return null.
            return json?.let { Gson().fromJson(it, PushPayload::class.java) }
        }
    }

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

/*
 * Gson-mapped web-view message pairing a NavigationMessageType under "type" with a
 * NavigationPayload under "payload".
 */
package ch.nzz.vamp.data.model

import ch.nzz.vamp.presentation.ui.webview.NavigationMessageType
import com.google.gson.annotations.SerializedName

data class WebViewAction(
    @SerializedName("type")
    val type: NavigationMessageType,

    @SerializedName("payload")
    val payload: NavigationPayload
)

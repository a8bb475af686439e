/*
 * Navigation message from the page, a type with its payload, mapped by Gson.
 */
package ch.nzz.vamp.presentation.ui.webview

import com.google.gson.annotations.SerializedName

data class WebViewAction(
    @SerializedName("type")
    val type: NavigationMessageType,
    @SerializedName("payload")
    val payload: NavigationPayload
)

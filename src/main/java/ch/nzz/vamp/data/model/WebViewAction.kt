package ch.nzz.vamp.data.model

import df.b_2

/**
 * Both the navigation message type and its payload are required; neither has a default.
 */
data class WebViewAction(
    @b_2("type")
    val type: NavigationMessageType,

    @b_2("payload")
    val payload: NavigationPayload
)

package net.norrorel.cm_sdk_android_v3

/** Receives the events of [WebViewManager]. */
interface WebViewManagerDelegate {
    /** Optional handler for links clicked inside the consent page. */
    val onClickLinkCallback: OnClickLinkCallback?

    fun didReceiveError(error: String)

    fun didReceiveOpenMessage()

    fun didReceiveConsentMessage(consent: String, jsonObject: Map<String, Any>)
}

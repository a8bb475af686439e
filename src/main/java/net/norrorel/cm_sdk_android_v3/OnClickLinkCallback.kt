package net.norrorel.cm_sdk_android_v3

/** Handles a link clicked in the consent layer; true means the link was handled and the WebView must not load it. */
fun interface OnClickLinkCallback {
    fun onClickLink(url: String): Boolean
}

package net.norrorel.sdk.common.callbacks

/** Called when the consent WebView is closed. */
interface OnCloseCallback {
    fun onWebViewClosed()
}

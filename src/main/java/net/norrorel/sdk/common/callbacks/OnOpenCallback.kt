package net.norrorel.sdk.common.callbacks

/** Called when the consent WebView is opened. */
interface OnOpenCallback {
    fun onWebViewOpened()
}

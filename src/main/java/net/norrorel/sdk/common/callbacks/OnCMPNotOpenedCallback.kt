package net.norrorel.sdk.common.callbacks

/** Called when the consent layer is not opened (no consent needed or it could not be shown). */
interface OnCMPNotOpenedCallback {
    fun onCMPNotOpened()
}

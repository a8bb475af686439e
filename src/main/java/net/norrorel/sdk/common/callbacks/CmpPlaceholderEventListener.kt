/*
 * Every listener method has a default body, so implementers override only the events they need.
 */
package net.norrorel.sdk.common.callbacks

import android.webkit.WebView

interface CmpPlaceholderEventListener {
    fun consentUpdated() {
    }

    fun vendorAccepted(view: WebView) {
    }

    fun errorOccurred(errorDescription: String) {
        String.format("Error Occurred: %s", errorDescription)
    }

    companion object {
        const val TAG = "CMP:Event"
    }
}

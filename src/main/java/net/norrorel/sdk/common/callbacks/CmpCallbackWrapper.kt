package net.norrorel.sdk.common.callbacks

import net.norrorel.sdk.consentlayer.model.valueObjects.CmpButtonEvent

/**
 * A single shared instance, so a callback set here replaces the previous one for every caller.
 */
object CmpCallbackWrapper {

    /**
     * Set a [OnCloseCallback] to this property if you want to listen to the close action of the
     * Web View.
     */
    var onCloseCallback: OnCloseCallback = object : OnCloseCallback {
        override fun onWebViewClosed() { /* You can implement a callback method which should be performed if the action happened */
        }
    }

    /**
     * Each property starts with a handler that does nothing, so callers can invoke callbacks
     * without null checks.
     */
    var onOpenCallback: OnOpenCallback = object : OnOpenCallback {
        override fun onWebViewOpened() { /* You can implement a callback method which should be performed if the action happened */
        }
    }

    /**
     * Set a [OnCMPNotOpenedCallback] to be notified if the Web View cannot be opened.
     */
    var onNotOpenActionCallback: OnCMPNotOpenedCallback = object : OnCMPNotOpenedCallback {
        override fun onCMPNotOpened() { /* You can implement a callback method which should be performed if the action happened */
        }
    }

    /**
     * Set a [OnErrorCallback] which is called when an error occurs.
     */
    var onErrorCallback: OnErrorCallback = object : OnErrorCallback { /* You can implement a callback method which should be performed if the action happened */
    }

    var onCmpButtonClickedCallback: OnCmpButtonClickedCallback = object : OnCmpButtonClickedCallback {
        override fun onButtonClicked(event: CmpButtonEvent) {
            event.toString()
        }
    }

    /**
     * Passing null keeps the current callback rather than clearing it. Returning this lets the
     * with calls be chained.
     */
    fun withButtonClickedCallback(onCmpButtonClickedCallback: OnCmpButtonClickedCallback?): CmpCallbackWrapper {
        onCmpButtonClickedCallback?.let {
            this.onCmpButtonClickedCallback = it
        }
        return this
    }

    /**
     * Null leaves the current error callback in place.
     */
    fun withErrorCallback(onErrorCallback: OnErrorCallback?): CmpCallbackWrapper {
        onErrorCallback?.let { this.onErrorCallback = it }
        return this
    }

    fun withNotOpenCallback(onCMPNotOpenedCallback: OnCMPNotOpenedCallback?): CmpCallbackWrapper {
        onCMPNotOpenedCallback?.let { this.onNotOpenActionCallback = it }
        return this
    }

    fun withCloseCallback(onCloseCallback: OnCloseCallback?): CmpCallbackWrapper {
        onCloseCallback?.let { this.onCloseCallback = it }
        return this
    }

    fun withOpenCallback(onOpenCallback: OnOpenCallback?): CmpCallbackWrapper {
        onOpenCallback?.let { this.onOpenCallback = it }
        return this
    }
}

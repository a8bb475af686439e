package ch.nzz.vamp.tracking

import ch.nzz.vamp.data.model.TrackingObject

/**
 * Where TrackingService sends its queued events (the web page's data layer, in WebviewFragment).
 */
interface Tracker {

    /** Told the outcome of one event's delivery; TrackingService sends the next event from here. */
    fun interface Callback {
        fun onResult(result: String?)
    }

    /**
     * Delivers one event; [callback] is called once it has been handled. Returns false when the
     * event could not be handed on at all (then the callback is not called).
     */
    fun trackEvent(trackingObject: TrackingObject, callback: Callback): Boolean
}

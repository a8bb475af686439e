/*
 * Lists the event names allowed across the bridge; isEventAllowed returns true only on an exact,
 * case-sensitive name match.
 */
package ch.nzz.mobile.ImageViewer

enum class AllowedEvents(val eventName: String) {
    OnImageViewerChange("onImageViewerChange");

    companion object {
        fun isEventAllowed(eventName: String): Boolean {
            for (event in values()) {
                if (event.eventName == eventName) return true
            }
            return false
        }
    }
}

/*
 * Builds the data-layer events for adding or removing an article bookmark; both public functions
 * pass their action to one private builder, which fills the shared trackingEvent shape.
 */
package ch.nzz.vamp.data.domain.tracking

import ch.nzz.vamp.data.model.TrackingObject

object BookmarkTrackingObjectFactory {

    /**
     * Adding and removing take the same arguments and differ only in the action written into the
     * event.
     */
    fun addBookmark(articleId: String, articleTitle: String, fromWebView: Boolean): TrackingObject =
        bookmark("add", articleId, articleTitle, fromWebView)

    fun removeBookmark(articleId: String, articleTitle: String, fromWebView: Boolean): TrackingObject =
        bookmark("remove", articleId, articleTitle, fromWebView)

    /** The position tells whether the bookmark was set from the web page or from the app's toolbar. */
    private fun bookmark(action: String, articleId: String, articleTitle: String, fromWebView: Boolean) =
        trackingEvent(
            eventName = "UI Interaction",
            eventAction = action,
            componentId = articleId,
            componentName = articleTitle,
            componentType = "ui",
            componentSubType1 = "bookmark",
            eventPosition = if (fromWebView) "webview" else "toolbar",
        )
}

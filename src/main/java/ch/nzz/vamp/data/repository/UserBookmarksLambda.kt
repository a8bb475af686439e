/*
 * Captures a bookmark id and, on invocation, requests the user's bookmarks for it; the call is the
 * same as in BookmarkListLambda.
 */
package ch.nzz.vamp.data.repository

import com.prirovan.connector.sdk.remoting.WebServiceCallback

class UserBookmarksLambda(
        private val manager: ProfileManager,
        private val bookmarkId: String
) : (WebServiceCallback) -> Unit {

    override fun invoke(callback: WebServiceCallback) {
        manager.c1Connector.getUserBookmarks(bookmarkId, callback)
    }
}

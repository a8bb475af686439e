/*
 * Captures a bookmark id at construction and, when invoked, asks c1Connector for the user's
 * bookmarks under that id.
 */
package ch.nzz.vamp.data.repository

import com.prirovan.connector.sdk.remoting.WebServiceCallback

class BookmarkListLambda(
    private val manager: ProfileManager,
    private val bookmarkId: String
) : (WebServiceCallback) -> Unit {

    override fun invoke(callback: WebServiceCallback) {
        manager.c1Connector.getUserBookmarks(bookmarkId, callback)
    }
}

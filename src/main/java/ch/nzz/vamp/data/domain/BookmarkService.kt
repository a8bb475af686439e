/*
 * Flips an article's bookmark state in the user profile and reports the same change to tracking.
 * It requires a non-null id and a logged-in user, and throws otherwise.
 */
package ch.nzz.vamp.data.domain

import ch.nzz.vamp.data.repository.ProfileManager
import ch.nzz.vamp.tracking.TrackingManager

class BookmarkService(
    private val profileManager: ProfileManager,
    private val trackingManager: TrackingManager
) : BookmarkManager {

    override suspend fun toggleBookmark(articleId: String?): Boolean {
        val bookId = articleId ?: throw IllegalStateException("ArticleId null")
        val isLogged = profileManager.isUserLogged
        if (!isLogged)
            throw IllegalStateException("User not logged in")


        val isBookmarked = profileManager.isBookmarked(bookId)
        if (!isBookmarked) {
            profileManager.addBookmark(bookId)
            trackingManager.addBookmark(bookId, "", false)
        } else {
            profileManager.removeBookmark(bookId)
            trackingManager.removeBookmark(bookId, "", false)
        }

        // Returns the new state: true when the article was just added, false when it was removed.
        return !isBookmarked
    }
}

package ch.nzz.vamp.data.domain

interface BookmarkManager {
    /**
     * Adds or removes the bookmark of [articleId] and returns whether it is bookmarked now.
     */
    suspend fun toggleBookmark(articleId: String?): Boolean
}

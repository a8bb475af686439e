/*
 * Bookmark list returned by getBookmarks, together with its size metadata.
 */
package ch.nzz.vamp.data.repository.profile.features

data class BookmarksResponse(
    val data: List<Bookmark>,
    val meta: Meta
)

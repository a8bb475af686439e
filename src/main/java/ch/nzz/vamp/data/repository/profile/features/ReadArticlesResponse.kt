/*
 * Read-history page returned by getReadArticles, with its entries and size metadata.
 */
package ch.nzz.vamp.data.repository.profile.features

data class ReadArticlesResponse(
    val meta: Meta,
    val data: List<ReadArticle>
)

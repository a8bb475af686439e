/*
 * One article's metadata, where any of the fields may be null.
 */
package ch.nzz.mobile.data.enrico.model

data class ArticleMetadata(
    val title: String?,
    val publicationDate: String?,
    val nzzId: String?,
    val url: String?,
    val teaserImage: TeaserImage?
)

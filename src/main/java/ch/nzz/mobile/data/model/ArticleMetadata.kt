/*
 * One article's title, date, id, URL and teaser image, all nullable.
 */
package ch.nzz.mobile.data.model

data class ArticleMetadata(
	val title: String?,
	val publicationDate: String?,
	val nzzId: String?,
	val url: String?,
	val teaserImage: TeaserImage?
)

package ch.nzz.vamp.data.repository.profile.features

import df.b_2

/**
 * articleId carries the same cms_id annotation as Bookmark.cmsId.
 */
data class ReadArticle(
    @field:b_2("cms_id")
    val articleId: String,
    val timestamp: Long,
    val site: String
)

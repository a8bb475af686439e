package ch.nzz.vamp.data.repository.profile.features

import df.b_2

/**
 * An entry of BookmarksResponse.data, keyed by cmsId and site.
 */
data class Bookmark(
    @field:b_2("cms_id")
    val cmsId: String,
    val site: String,
    val timestamp: Long
)

/*
 * Bookmarked article entry; Gson fills cmsId from the JSON key cms_id.
 */
package ch.nzz.vamp.data.repository.profile.features

import com.google.gson.annotations.SerializedName

data class Bookmark(
    @field:SerializedName("cms_id")
    val cmsId: String,
    val site: String,
    val timestamp: Long
)

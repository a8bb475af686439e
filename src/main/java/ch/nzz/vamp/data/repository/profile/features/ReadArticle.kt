/*
 * Read-history entry; Gson fills articleId from the JSON key cms_id.
 */
package ch.nzz.vamp.data.repository.profile.features

import com.google.gson.annotations.SerializedName

data class ReadArticle(
    @field:SerializedName("cms_id")
    val articleId: String,
    val timestamp: Long,
    val site: String
)

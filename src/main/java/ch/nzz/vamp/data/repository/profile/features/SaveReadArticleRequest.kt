/*
 * Gson body for a read article; articleId is sent as cms_id, and timestamp and site keep their own
 * names.
 */
package ch.nzz.vamp.data.repository.profile.features

import com.google.gson.annotations.SerializedName

data class SaveReadArticleRequest(
    @SerializedName("user_id")
    val userId: String,
    @SerializedName("cms_id")
    val articleId: String,
    val timestamp: Long,
    val site: String = "www.newsdesk.example",
)

/*
 * Gson request body for saving a bookmark; fields map to snake_case keys, and store and site have
 * fixed defaults.
 */
package ch.nzz.vamp.data.repository.profile.features

import com.google.gson.annotations.SerializedName

data class SaveBookmarkRequest(
    @SerializedName("user_id")
    val userId: String,
    @SerializedName("cms_id")
    val cmsId: String,
    @SerializedName("store_id")
    val storeId: String = "newsdesk",
    @SerializedName("site")
    val site: String = "www.newsdesk.example",
)

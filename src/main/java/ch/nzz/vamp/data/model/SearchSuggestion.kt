/*
 * Gson model of one search suggestion, whose "id" field maps to an article id that may be absent.
 */
package ch.nzz.vamp.data.model

import com.google.gson.annotations.SerializedName

data class SearchSuggestion(
    @SerializedName("text") val text: String,
    @SerializedName("id") val articleId: String?
)

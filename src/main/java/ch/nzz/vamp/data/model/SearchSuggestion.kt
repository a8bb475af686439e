package ch.nzz.vamp.data.model

import df.b_2

/**
 * Only text is required; articleId may be null and comes from "id".
 */
data class SearchSuggestion(
    @b_2("text") val text: String,
    @b_2("id") val articleId: String?
)

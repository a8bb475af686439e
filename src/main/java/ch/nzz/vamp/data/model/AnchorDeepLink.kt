package ch.nzz.vamp.data.model

/**
 * A deep link to an article with a fragment: [anchor] is the element to scroll to.
 */
data class AnchorDeepLink(
    val articleId: String,
    val anchor: String
)

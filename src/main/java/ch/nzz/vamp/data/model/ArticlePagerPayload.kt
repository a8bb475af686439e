/*
 * Pairs an id with the navigation payload that belongs to it.
 */
package ch.nzz.vamp.data.model

data class ArticlePagerPayload(
        val id: String,
        val payload: NavigationPayload
)

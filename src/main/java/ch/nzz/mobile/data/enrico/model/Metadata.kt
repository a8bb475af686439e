/*
 * Wraps a single ArticleMetadata, one per entry in the response list.
 */
package ch.nzz.mobile.data.enrico.model

data class Metadata(
    val metadata: ArticleMetadata
)

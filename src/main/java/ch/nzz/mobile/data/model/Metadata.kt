/*
 * Wraps one article's metadata as it appears in the list.
 */
package ch.nzz.mobile.data.model

data class Metadata(val metadata: ArticleMetadata)

/*
 * Top-level response wrapping a non-null list of Metadata entries.
 */
package ch.nzz.mobile.data.enrico.model

class LatestArticlesResponse(
    val data: List<Metadata>
)

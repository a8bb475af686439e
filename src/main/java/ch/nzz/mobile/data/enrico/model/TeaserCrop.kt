/*
 * A named teaser crop with an optional list of sized sources.
 */
package ch.nzz.mobile.data.enrico.model

data class TeaserCrop(
    val name: String?,
    val srcSet: List<ImageSrcSet>?
)

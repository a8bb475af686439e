/*
 * A named teaser crop with its optional list of image renditions.
 */
package ch.nzz.mobile.data.model

data class TeaserCrop(
	val name: String?,
	val srcSet: List<ImageSrcSet>?
)

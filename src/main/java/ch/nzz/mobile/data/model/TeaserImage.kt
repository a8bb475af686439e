/*
 * Teaser image made of an optional list of named crops.
 */
package ch.nzz.mobile.data.model

data class TeaserImage(
	val crops: List<TeaserCrop>?
)

/*
 * Teaser image, described only by an optional list of crop variants.
 */
package ch.nzz.mobile.data.enrico.model

data class TeaserImage(
    val crops: List<TeaserCrop>?
)

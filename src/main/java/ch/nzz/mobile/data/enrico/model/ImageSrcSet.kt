/*
 * One image source, pairing a width with its URL, both nullable.
 */
package ch.nzz.mobile.data.enrico.model

data class ImageSrcSet(
    val width: Int?,
    val url: String?
)

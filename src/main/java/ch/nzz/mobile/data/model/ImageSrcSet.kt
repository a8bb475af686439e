/*
 * One image rendition: its width and URL, both nullable.
 */
package ch.nzz.mobile.data.model

data class ImageSrcSet(
	val width: Int?,
	val url: String?
)

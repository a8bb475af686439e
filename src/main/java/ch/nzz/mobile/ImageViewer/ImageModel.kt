/*
 * One viewer image: its URL plus non-null alt text and caption.
 */
package ch.nzz.mobile.ImageViewer

data class ImageModel(
    val url: String,
    val altText: String,
    val caption: String
)

/*
 * A decoded bitmap plus metadata for one cache entry; only timestamp is mutable.
 */
package ch.nzz.mobile.ImageViewer

import android.graphics.Bitmap

data class CachedImageData(
    val bitmap: Bitmap,
    var timestamp: Long,
    val size: Int,
    val altText: String?,
    val caption: String?,
    val imgUrl: String
)

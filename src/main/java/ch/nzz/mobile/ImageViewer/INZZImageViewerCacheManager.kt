/*
 * A URL-keyed bitmap cache; getImage returns nullable data, and alt text and caption default to
 * null.
 */
package ch.nzz.mobile.ImageViewer

import android.graphics.Bitmap

interface INZZImageViewerCacheManager {
    fun getImage(url: String): CachedImageData?
    fun setImage(url: String, bitmap: Bitmap, altText: String? = null, caption: String? = null)
    fun cleanUpCache()
}

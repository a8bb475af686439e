/*
 * Moves the image overlay screen's two arguments, a GalleryData and a starting index, into and out
 * of a Bundle. toBundle writes them under the keys "galleryData" and "currentIndex", and
 * fromBundle reads those same keys back, so the two key sets must stay in step. fromBundle throws
 * instead of using a default when either key is missing.
 */
package ch.nzz.vamp.gallery.imageoverlay

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import ch.nzz.vamp.data.model.GalleryData
import java.io.Serializable

data class ImageOverlayFragmentArgs(
    val galleryData: GalleryData,
    val currentIndex: Int
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is tried before Serializable, so a type that implements both is stored as
        // Parcelable. A type that implements neither fails here at runtime.
        if (Parcelable::class.java.isAssignableFrom(GalleryData::class.java)) {
            result.putParcelable("galleryData", this.galleryData as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(GalleryData::class.java)) {
            result.putSerializable("galleryData", this.galleryData as Serializable)
        } else {
            throw UnsupportedOperationException(GalleryData::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        result.putInt("currentIndex", this.currentIndex)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ImageOverlayFragmentArgs {
            var galleryData: GalleryData? = null
            // The class loader is set before any read so the Bundle can unpack GalleryData, which
            // is one of the app's own classes.
            bundle.classLoader = ImageOverlayFragmentArgs::class.java.classLoader
            if (!bundle.containsKey("galleryData")) {
                throw IllegalArgumentException("Required argument \"galleryData\" is missing and does not have an android:defaultValue")
            } else if (!Parcelable::class.java.isAssignableFrom(GalleryData::class.java) && !Serializable::class.java.isAssignableFrom(
                    GalleryData::class.java
                )
            ) {
                throw UnsupportedOperationException(GalleryData::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            } else {
                galleryData = bundle["galleryData"] as GalleryData?
                if (galleryData == null) {
                    throw IllegalArgumentException("Argument \"galleryData\" is marked as non-null but was passed a null value.")
                } else if (bundle.containsKey("currentIndex")) {
                    return ImageOverlayFragmentArgs(
                        galleryData as GalleryData,
                        bundle.getInt("currentIndex")
                    )
                } else {
                    throw IllegalArgumentException("Required argument \"currentIndex\" is missing and does not have an android:defaultValue")
                }
            }
        }
    }
}

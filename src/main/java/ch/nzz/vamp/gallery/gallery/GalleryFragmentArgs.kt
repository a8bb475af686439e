/*
 * Carries the gallery data, department and article id that the gallery screen needs, and converts
 * them to and from a Bundle. toBundle writes each value under a fixed key. fromBundle reads the
 * same keys back, so the key strings in both methods must stay identical for a round trip to work.
 * fromBundle rejects any key that is missing or that holds null with IllegalArgumentException, so
 * all three properties are non-null in every instance it returns.
 */
package ch.nzz.vamp.gallery.gallery

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import ch.nzz.vamp.data.model.GalleryData
import java.io.Serializable

data class GalleryFragmentArgs(
    val galleryData: GalleryData,
    val departament: String,
    val articleId: String,
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is tested first, so a GalleryData that implements both interfaces is always
        // stored as a Parcelable.
        if (Parcelable::class.java.isAssignableFrom(GalleryData::class.java)) {
            result.putParcelable("galleryData", this.galleryData as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(GalleryData::class.java)) {
            result.putSerializable("galleryData", this.galleryData as Serializable)
        } else {
            // The test is on the class, not on the instance, so when GalleryData implements
            // neither interface every call throws here.
            throw UnsupportedOperationException(GalleryData::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        result.putString("departament", this.departament)
        result.putString("articleId", this.articleId)
        return result
    }

    companion object {
        @JvmStatic
        public fun fromBundle(bundle: Bundle): GalleryFragmentArgs {
            // The loader is set before any read so that the stored GalleryData can be rebuilt with
            // this app's classes.
            bundle.classLoader = GalleryFragmentArgs::class.java.classLoader
            val __galleryData : GalleryData?
            if (bundle.containsKey("galleryData")) {
                // This is the same class test as in toBundle; get returns whichever form was
                // stored, and the cast turns it back into GalleryData.
                if (Parcelable::class.java.isAssignableFrom(GalleryData::class.java) ||
                    Serializable::class.java.isAssignableFrom(GalleryData::class.java)) {
                    __galleryData = bundle.get("galleryData") as GalleryData?
                } else {
                    throw UnsupportedOperationException(GalleryData::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A key that is present but holds null is an error, just like a key that is
                // absent.
                if (__galleryData == null) {
                    throw IllegalArgumentException("Argument \"galleryData\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"galleryData\" is missing and does not have an android:defaultValue")
            }
            val __departament : String?
            if (bundle.containsKey("departament")) {
                __departament = bundle.getString("departament")
                if (__departament == null) {
                    throw IllegalArgumentException("Argument \"departament\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"departament\" is missing and does not have an android:defaultValue")
            }
            val __articleId : String?
            if (bundle.containsKey("articleId")) {
                __articleId = bundle.getString("articleId")
                if (__articleId == null) {
                    throw IllegalArgumentException("Argument \"articleId\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"articleId\" is missing and does not have an android:defaultValue")
            }
            // By this point all three locals are non-null, because every null or missing case has
            // already thrown.
            return GalleryFragmentArgs(__galleryData, __departament, __articleId)
        }
    }
}

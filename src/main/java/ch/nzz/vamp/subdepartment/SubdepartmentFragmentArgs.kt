/*
 * Holds the arguments passed to the subdepartment screen and converts them to and from an Android
 * Bundle. toBundle stores each property under a key equal to its name, and fromBundle reads those
 * same keys back, so both sides must keep the key strings in step. fromBundle requires url and
 * title. It fills in Generic, true and null for urlType, enableDataCollection and trackingHeader
 * when those keys are absent.
 */
package ch.nzz.vamp.subdepartment

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import ch.nzz.vamp.subdepartment.URLType
import ch.nzz.vamp.subdepartment.URLType.Generic
import java.io.Serializable

data class SubdepartmentFragmentArgs(
    val url: String,
    val title: String,
    val urlType: URLType = Generic,
    val enableDataCollection: Boolean = true,
    val trackingHeader: String? = null
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("url", this.url)
        result.putString("title", this.title)
        // URLType is stored as a Parcelable if it implements that interface, otherwise as a
        // Serializable; if it implements neither, no urlType entry is written and fromBundle later
        // falls back to Generic.
        if (Parcelable::class.java.isAssignableFrom(URLType::class.java)) {
            result.putParcelable("urlType", this.urlType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(URLType::class.java)) {
            result.putSerializable("urlType", this.urlType as Serializable)
        }
        result.putBoolean("enableDataCollection", this.enableDataCollection)
        result.putString("trackingHeader", this.trackingHeader)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SubdepartmentFragmentArgs {
            // Setting the class loader lets the Bundle unparcel a Parcelable urlType using this
            // app's classes.
            bundle.classLoader = SubdepartmentFragmentArgs::class.java.classLoader
            val __url : String?
            if (bundle.containsKey("url")) {
                __url = bundle.getString("url")
                // A key that is present but holds null fails with a different message than a key
                // that is missing, so the two cases can be told apart.
                if (__url == null) {
                    throw IllegalArgumentException("Argument \"url\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"url\" is missing and does not have an android:defaultValue")
            }
            val __title : String?
            if (bundle.containsKey("title")) {
                __title = bundle.getString("title")
                if (__title == null) {
                    throw IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue")
            }
            val __urlType : URLType?
            if (bundle.containsKey("urlType")) {
            // This repeats the type check from toBundle; when it passes, the stored value is cast
            // back to URLType, and a stored value of another type makes the cast throw.
            if (Parcelable::class.java.isAssignableFrom(URLType::class.java) ||
                        Serializable::class.java.isAssignableFrom(URLType::class.java)) {
                __urlType = bundle.get("urlType") as URLType?
                }
                else {
                    throw UnsupportedOperationException(URLType::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__urlType == null) {
                    throw IllegalArgumentException("Argument \"urlType\" is marked as non-null but was passed a null value.")
                }
            } else {
                // A missing urlType key gives Generic, the same default as the constructor.
                __urlType = Generic
            }
            // Optional: data collection is on and there is no tracking header unless passed.
            val __enableDataCollection = bundle.getBoolean("enableDataCollection", true)
            val __trackingHeader = bundle.getString("trackingHeader")
            // For example, a Bundle holding only url and title yields urlType Generic, data
            // collection on and a null tracking header.
            return SubdepartmentFragmentArgs(__url, __title, __urlType, __enableDataCollection, __trackingHeader)
        }
    }
}

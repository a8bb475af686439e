package ch.nzz.vamp.simplewebview

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Arguments of the plain titled web page: the toolbar title and the URL to load. Both are
 * required and non-null; the keys match the simpleWebViewFragment destination's arguments.
 */
data class SimpleWebViewFragmentArgs(
    val title: String,
    val url: String
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("title", this.title)
        result.putString("url", this.url)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SimpleWebViewFragmentArgs {
            bundle.classLoader = SimpleWebViewFragmentArgs::class.java.classLoader
            // For title and url, a missing key and a null value both throw
            // IllegalArgumentException.
            val __title : String?
            if (bundle.containsKey("title")) {
                __title = bundle.getString("title")
                if (__title == null) {
                    throw IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue")
            }
            val __url : String?
            if (bundle.containsKey("url")) {
                __url = bundle.getString("url")
                if (__url == null) {
                    throw IllegalArgumentException("Argument \"url\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"url\" is missing and does not have an android:defaultValue")
            }
            return SimpleWebViewFragmentArgs(__title, __url)
        }
    }
}

/*
 * Carries the user settings page's required "title" String in a Bundle: toBundle writes it under
 * that key, and fromBundle reads it back, throwing IllegalArgumentException when the key is absent
 * or holds null.
 */
package ch.nzz.vamp.settings.user

import android.os.Bundle
import androidx.navigation.NavArgs

data class UserSettingsFragmentArgs(
    val title: String
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("title", this.title)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): UserSettingsFragmentArgs {
            bundle.classLoader = UserSettingsFragmentArgs::class.java.classLoader
            val __title : String?
            if (bundle.containsKey("title")) {
                __title = bundle.getString("title")
                // containsKey alone is not enough, because a key stored with a null value passes
                // it and is caught here.
                if (__title == null) {
                    throw IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue")
            }
            return UserSettingsFragmentArgs(__title)
        }
    }
}

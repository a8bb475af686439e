/*
 * Carries the audio settings page's single required boolean navigation argument, written into and
 * read back from a Bundle under the key "currentAutoplay", so fromBundle rebuilds exactly what
 * toBundle writes.
 */
package ch.nzz.vamp.settings.audio

import android.os.Bundle
import androidx.navigation.NavArgs

data class AudioSettingsFragmentArgs(
    val currentAutoplay: Boolean
) : NavArgs {
    /** The audio page's name for [currentAutoplay]. */
    val autoplayEnabled get() = currentAutoplay

    fun toBundle(): Bundle {
        val result = Bundle()
        result.putBoolean("currentAutoplay", this.currentAutoplay)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AudioSettingsFragmentArgs {
            bundle.classLoader = AudioSettingsFragmentArgs::class.java.classLoader
            val __currentAutoplay : Boolean
            // A missing key is an error rather than false, since getBoolean would silently return
            // false for an absent key.
            if (bundle.containsKey("currentAutoplay")) {
                __currentAutoplay = bundle.getBoolean("currentAutoplay")
            } else {
                throw IllegalArgumentException("Required argument \"currentAutoplay\" is missing and does not have an android:defaultValue")
            }
            return AudioSettingsFragmentArgs(__currentAutoplay)
        }
    }
}

package ch.nzz.vamp.login

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Arguments for the login screen, carried in the bundle under the "forceRegwall" key.
 */
data class LoginFragmentArgs(
    val forceRegwall: Boolean = false,
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putBoolean("forceRegwall", this.forceRegwall)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): LoginFragmentArgs {
            bundle.classLoader = LoginFragmentArgs::class.java.classLoader
            val __forceRegwall : Boolean
            // An absent key falls back to false, the constructor default, so this never throws.
            if (bundle.containsKey("forceRegwall")) {
                __forceRegwall = bundle.getBoolean("forceRegwall")
            } else {
                __forceRegwall = false
            }
            return LoginFragmentArgs(__forceRegwall)
        }
    }
}

package ch.nzz.vamp.login

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Arguments for the login screen, carried in the bundle under the "forceRegwall" key. The flow's
 * own options: [closeOnExit] closes the whole login through the main view model when left,
 * otherwise up to [popCount] screens are popped; [showStart] begins with the presentation step,
 * else [showMailCheck] with the e-mail step.
 */
data class LoginFragmentArgs(
    val forceRegwall: Boolean = false,
    val closeOnExit: Boolean = false,
    val popCount: Int = 1,
    val showStart: Boolean = true,
    val showMailCheck: Boolean = false,
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putBoolean("forceRegwall", this.forceRegwall)
        result.putBoolean("closeOnExit", this.closeOnExit)
        result.putInt("popCount", this.popCount)
        result.putBoolean("showStart", this.showStart)
        result.putBoolean("showMailCheck", this.showMailCheck)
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
            return LoginFragmentArgs(
                __forceRegwall,
                bundle.getBoolean("closeOnExit", false),
                bundle.getInt("popCount", 1),
                bundle.getBoolean("showStart", true),
                bundle.getBoolean("showMailCheck", false)
            )
        }
    }
}

/*
 * Navigation arguments of the two-offer subscription screen, written to and read from a Bundle
 * under the keys payWall and popCount.
 */
package paywall

import android.os.Bundle
import androidx.navigation.NavArgs
import ch.nzz.vamp.data.model.PayWall

/** The two-offer subscription screen's arguments: its paywall, and how many screens its close pops. */
data class DoubleSubscriptionFragmentArgs(val payWall: PayWall? = null, val popCount: Int = 1) : NavArgs {
    fun toBundle() = Bundle().apply {
        putParcelable("payWall", payWall)
        putInt("popCount", popCount)
    }

    companion object {
        @JvmStatic
        @Suppress("DEPRECATION")
        fun fromBundle(bundle: Bundle): DoubleSubscriptionFragmentArgs {
            // Sets the class loader so the parcelable PayWall can be read back.
            bundle.classLoader = DoubleSubscriptionFragmentArgs::class.java.classLoader
            // A missing popCount reads as 1, matching the constructor default, and a missing
            // payWall reads as null.
            return DoubleSubscriptionFragmentArgs(bundle.getParcelable("payWall"), bundle.getInt("popCount", 1))
        }
    }
}

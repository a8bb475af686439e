/*
 * Moves the reload event into and out of a Bundle under the key reloadDataEvent.
 */
package ch.nzz.vamp.errorshandling

import android.os.Bundle
import androidx.navigation.NavArgs

/** Arguments of the offline screen: what could not be loaded. */
data class InternetConnectionErrorFragmentArgs(val reloadDataEvent: ReloadDataEvent) : NavArgs {
    fun toBundle() = Bundle().apply { putSerializable("reloadDataEvent", reloadDataEvent) }

    companion object {
        /**
         * A missing key fails requireNotNull with IllegalArgumentException; a stored value of
         * another type fails the cast.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle) =
            InternetConnectionErrorFragmentArgs(requireNotNull(bundle.getSerializable("reloadDataEvent") as ReloadDataEvent?))
    }
}

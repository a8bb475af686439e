/*
 * Wraps Airship's shared instance in a lazily created singleton. ensureInitialized creates it at
 * most once under the companion's lock, and getInstance throws until then. register only turns on
 * user notifications and logs the package name.
 */
package messaging

import android.content.Context
import com.urbanairship.UAirship
import timber.log.Timber

/** The push service (Airship): started once, then the device registers for the user's notifications. */
class PushSdk private constructor(private val airship: UAirship) {
    fun register(context: Context) {
        airship.pushManager.isUserNotificationsEnabled = true
        Timber.tag("Push").i("registered ${context.packageName}")
    }

    companion object {
        private var instance: PushSdk? = null

        @Synchronized
        fun ensureInitialized() {
            if (instance == null) instance = PushSdk(UAirship.shared())
        }

        fun getInstance(): PushSdk = instance ?: throw IllegalStateException("PushSdk.ensureInitialized was not called")
    }
}

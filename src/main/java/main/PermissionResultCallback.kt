/*
 * Records the permission answer on the handler, with granted and denied always set opposite, and
 * logs it. Only on a grant does it start the push SDK and register this device; ensureInitialized
 * must come before getInstance, which throws otherwise.
 */
package main

import androidx.activity.result.ActivityResultCallback
import ch.nzz.vamp.MainActivity
import messaging.PushSdk
import receivers.DefaultNotificationPermissionHandler
import timber.log.Timber

/** The answer to the notification permission request: once granted, the push SDK registers this device. */
class PermissionResultCallback(
    private val index: Int,
    private val activity: MainActivity,
    private val handler: DefaultNotificationPermissionHandler,
    private val viewModel: MainViewModel
) : ActivityResultCallback<Boolean> {
    override fun onActivityResult(result: Boolean) {
        handler.granted = result
        handler.denied = !result
        Timber.tag("NotificationPermission").i("granted: $result")
        if (result) {
            PushSdk.ensureInitialized()
            PushSdk.getInstance().register(activity)
        }
    }
}

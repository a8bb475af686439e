package ch.nzz.vamp.notification

import androidx.lifecycle.ViewModel
import receivers.DefaultNotificationPermissionHandler
import timber.log.Timber

/** The rationale dialog's answers: accepted asks the system for the permission, declined leaves it unasked. */
class NotificationPermissionViewModel(private val handler: DefaultNotificationPermissionHandler) : ViewModel() {
    fun onRationaleAccepted() {
        handler.permissionLauncher?.launch(DefaultNotificationPermissionHandler.PERMISSION)
    }

    fun onRationaleDeclined() {
        Timber.tag("NotificationPermission").i("rationale declined")
    }
}

package receivers

import android.content.Context
import androidx.activity.result.ActivityResultLauncher
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import ch.nzz.mobile.R
import ch.nzz.vamp.MainActivity

/** Asks for the notification permission through the launcher that MainActivity registers (one for the app, Koin). */
class DefaultNotificationPermissionHandler(private val context: Context) {
    var permissionLauncher: ActivityResultLauncher<String>? = null
    var granted = ContextCompat.checkSelfPermission(context, PERMISSION) == 0

    /** Where the system says a rationale is due, the rationale dialog shows first (its buttons ask or leave it). */
    fun requestPermission(activity: MainActivity? = null) {
        if (granted) return
        if (activity != null && ActivityCompat.shouldShowRequestPermissionRationale(activity, PERMISSION)) {
            activity.getNavController()?.navigate(R.id.notificationPermissionRationaleDialog)
        } else {
            permissionLauncher?.launch(PERMISSION)
        }
    }

    companion object {
        const val PERMISSION = "android.permission.POST_NOTIFICATIONS"
    }
}

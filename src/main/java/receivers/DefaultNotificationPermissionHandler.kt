package receivers

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.result.ActivityResultLauncher
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import ch.nzz.mobile.R
import ch.nzz.vamp.MainActivity

/** Asks for the notification permission through the launcher that MainActivity registers (one for the app, Koin). */
class DefaultNotificationPermissionHandler(private val context: Context) {
    var permissionLauncher: ActivityResultLauncher<String>? = null
    var granted = ContextCompat.checkSelfPermission(context, PERMISSION) == PackageManager.PERMISSION_GRANTED

    // The settings screen's names (permissions.PermissionState)
    val launcher: ActivityResultLauncher<String>? get() = permissionLauncher

    /** The user refused the permission when last asked. */
    var denied = false

    /** Whether asking for the permission is due: it is not held and the user has not refused it. */
    fun isGranted(activity: Activity) = ContextCompat.checkSelfPermission(activity, PERMISSION) != PackageManager.PERMISSION_GRANTED && !denied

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
        const val PERMISSION = Manifest.permission.POST_NOTIFICATIONS
    }
}

package receivers

import android.content.Context
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat

/** Asks for the notification permission through the launcher that MainActivity registers. */
class DefaultNotificationPermissionHandler(private val context: Context) {
    var permissionLauncher: ActivityResultLauncher<String>? = null
    var granted = ContextCompat.checkSelfPermission(context, PERMISSION) == 0

    fun requestPermission() {
        if (!granted) permissionLauncher?.launch(PERMISSION)
    }

    companion object {
        const val PERMISSION = "android.permission.POST_NOTIFICATIONS"
    }
}

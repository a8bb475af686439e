package main

import android.content.Intent
import android.net.Uri
import ch.nzz.mobile.R
import ch.nzz.vamp.MainActivity
import com.google.android.material.snackbar.Snackbar

/**
 * Shows a push that arrived while the app is open (the broadcast of VampFirebaseMessagingService) as a banner; its
 * action opens the push's link like a deep link.
 */
class NotificationIntentHandler(private val activity: MainActivity) {
    fun handle(intent: Intent) {
        val message = intent.getStringExtra("NOTIFICATION_MESSAGE") ?: return
        val action = intent.getStringExtra("NOTIFICATION_ACTION")
        val banner = Snackbar.make(activity.binding.root, message, Snackbar.LENGTH_LONG)
        if (action != null) {
            banner.setAction(R.string.notification_open) {
                activity.handleIntent(Intent(Intent.ACTION_VIEW, Uri.parse(action)))
            }
        }
        banner.show()
    }
}

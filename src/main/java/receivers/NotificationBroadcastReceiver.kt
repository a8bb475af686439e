/*
 * Passes each received broadcast intent to the injected NotificationIntentHandler.
 */
package receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import main.NotificationIntentHandler

class NotificationBroadcastReceiver(private val handler: NotificationIntentHandler) : BroadcastReceiver() {
    /**
     * The context is unused; only the intent is handed on.
     */
    override fun onReceive(context: Context, intent: Intent) = handler.handle(intent)
}

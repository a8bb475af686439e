/*
 * Passes every FCM message and new token to the Airship integration, then rebroadcasts banner-type
 * in-app messages inside the app. The alert text and click target come from a JSON payload under
 * the in-app or actions data key, and the plain alert key is the fallback for the text. A
 * broadcast is sent only when there is an alert and the payload's display type is banner.
 */
package ch.nzz.vamp

import android.content.Intent

import ch.nzz.vamp.data.model.PushPayload

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.urbanairship.push.fcm.AirshipFirebaseIntegration

import timber.log.Timber

class VampFirebaseMessagingService : FirebaseMessagingService() {
    override fun onMessageReceived(message: RemoteMessage) {
        AirshipFirebaseIntegration.processMessageSync(applicationContext, message)
        message.data.keys.forEach { key ->
            Timber.d("NOTIFICATION data: $key = ${message.data[key].toString()}")
        }
        // When both keys are present, the in-app payload is used.
        val json = message.data["com.urbanairship.in_app"]
                ?: message.data["com.urbanairship.actions"]
        val gson = Gson()
        val pushPayload = if (json != null) gson.fromJson(json, PushPayload::class.java) else null
        var alert = pushPayload?.display?.alert ?: message.data["com.urbanairship.push.ALERT"]
        // The first non-null target wins, in this order: the onClick deeplink and url, then the
        // deeplink and url under actions, then the top-level deeplink and url.
        val action = pushPayload?.actions?.onClick?.deeplink ?: pushPayload?.actions?.onClick?.url
            ?: pushPayload?.actions?.deeplink ?: pushPayload?.actions?.url
            ?: pushPayload?.deeplink ?: pushPayload?.url
        // This also replaces a payload alert that is empty, not only one that is missing.
        if (alert.isNullOrEmpty()) {
            alert = message.data["com.urbanairship.push.ALERT"] ?: alert
        }
        Timber.d("Notification in app with message = $alert, action = $action")
        if (alert != null) {
            val type = pushPayload?.display?.type
            // A message without a parsed payload has no type, so it never reaches the broadcast.
            if (type == "banner") {
                // The action name starts with the app's deep-link scheme, so a receiver must
                // register for exactly this string.
                val i = Intent(getString(R.string.deeplink_url_scheme) + ".NOTIFICATION_INTENT_BROADCAST_ACTION")
                i.putExtra("NOTIFICATION_MESSAGE", alert)
                if (action != null) {
                    i.putExtra("NOTIFICATION_ACTION", action)
                }
                applicationContext.sendBroadcast(i)
            }
        }
    }

    override fun onNewToken(token: String) {
        AirshipFirebaseIntegration.processNewToken(applicationContext, token)
    }
}

package push

import android.app.Notification
import android.content.Context
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import ch.nzz.mobile.R
import com.urbanairship.AirshipConfigOptions
import com.urbanairship.push.PushMessage

/**
 * Builds the notification of a push for Airship (VampAutoPilot sets it): the push's alert under the app's name,
 * with the icon and on the channel of the Airship options; a tap dismisses it.
 */
class NotificationFactory(context: Context, private val options: AirshipConfigOptions) :
    com.urbanairship.push.notifications.NotificationFactory(context) {

    override fun createNotification(message: PushMessage, notificationId: Int): Notification? {
        val alert = message.alert ?: return null
        val title = context.getString(R.string.app_name)
        NotificationManagerCompat.from(context).createNotificationChannel(
            NotificationChannelCompat.Builder(options.notificationChannel, NotificationManagerCompat.IMPORTANCE_DEFAULT)
                .setName(title).build()
        )
        return NotificationCompat.Builder(context, options.notificationChannel)
            .setSmallIcon(options.notificationIcon)
            .setContentTitle(title)
            .setContentText(alert)
            .setStyle(NotificationCompat.BigTextStyle().bigText(alert))
            .setAutoCancel(true)
            .build()
    }
}

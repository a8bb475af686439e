/*
 * Configures the Airship push SDK when it starts. The SDK first calls createAirshipConfigOptions,
 * which supplies the app keys, log level, notification icon and channel, URL allow list and
 * analytics setting. Once the SDK is ready, onAirshipReady turns on user notifications, registers
 * this object as the push listener and installs a custom notification factory. That factory is
 * built from the config options the SDK holds at that point.
 */
package ch.nzz.vamp.notification

import android.content.Context
import android.util.Log
import ch.nzz.mobile.R
import com.urbanairship.AirshipConfigOptions
import com.urbanairship.Autopilot
import com.urbanairship.UAirship
import com.urbanairship.push.PushListener
import com.urbanairship.push.PushMessage
import org.koin.core.component.KoinComponent
import push.NotificationFactory

class VampAutoPilot : Autopilot(), KoinComponent, PushListener {
    /**
     * Incoming pushes trigger no extra work here. Their notifications are built by the factory
     * installed in onAirshipReady.
     */
    override fun onPushReceived(message: PushMessage, notificationPosted: Boolean) {
    }
    override fun onAirshipReady(airship: UAirship) {
        val pushManager = airship.pushManager
        // Forces user notifications on whenever the SDK becomes ready and finds them switched off.
        if (!pushManager.isUserNotificationsEnabled) {
            pushManager.isUserNotificationsEnabled = true
        }
        pushManager.pushListener = this
        pushManager.notificationFactory = NotificationFactory(UAirship.getApplicationContext(), airship.airshipConfigOptions)
    }

    override fun createAirshipConfigOptions(context: Context): AirshipConfigOptions {
        return AirshipConfigOptions.Builder()
                .setProductionAppKey("")
                .setProductionAppSecret("")
                .setDevelopmentAppKey("")
                .setDevelopmentAppSecret("")
                .setLogLevel(Log.ERROR)
                .setInProduction(true)
                .setNotificationIcon(R.drawable.ic_push)
                .setNotificationChannel("customChannel")
                .setLocationEnabled(false)
                .setUrlAllowList(arrayOf("*"))
                .setAnalyticsEnabled(true)
                .build()
    }

}

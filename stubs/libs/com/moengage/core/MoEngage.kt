package com.moengage.core

import android.app.Application
import com.moengage.core.config.NotificationConfig

/**
 * Stand-in for the MoEngage SDK's configuration (com.moengage:moe-android-sdk), which is not served
 * here: the builder only keeps what the app configures; see delegates.MoEngageInitializer, which
 * starts nothing and sends nothing.
 */
class MoEngage private constructor() {

    class Builder(val application: Application, val appId: String, val dataCenter: DataCenter) {
        var notificationConfig: NotificationConfig? = null
            private set

        fun configureNotificationMetaData(config: NotificationConfig): Builder = apply { notificationConfig = config }
    }
}

/** The MoEngage data centre an app's data is kept in. */
enum class DataCenter {
    DATA_CENTER_2
}

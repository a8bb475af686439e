/*
 * Declares the notification-settings contract: load the grouped settings, change one by key and
 * get the updated groups back, then submit.
 */
package ch.nzz.vamp.data.domain

import ch.nzz.vamp.data.model.Notification

interface NotificationManager {

    companion object {
        const val MERGED_CHANNELS_KEY_SEPARATOR = "|"
        /**
         * Both keys map to the same pair of channels, so either key covers both.
         */
        val MERGED_CHANNELS = mapOf(
            "wirtschaft" to listOf("Wirtschaft", "finanzen"),
            "finanzen" to listOf("Wirtschaft", "finanzen")
        )
    }

    suspend fun getNotificationsSettings(): List<List<Notification>>
    suspend fun setUserNotificationSettings(key: String, value: Boolean, notificationsList: List<List<Notification>>): List<List<Notification>>
    suspend fun submit()
}

/*
 * Pairs a notification's optional element and item ID with the action taken on it.
 */
package ch.nzz.vamp.data.model

data class NotificationResponse(
    val notificationElement: NotificationElement?,
    val action: NotificationActionType,
    val itemId: String?
)

/*
 * Holds a notification response, a display duration (3000 by default) and optional opener and
 * changer objects, each null unless given.
 */
package ch.nzz.vamp.views

import ch.nzz.vamp.data.model.NotificationResponse

data class SnackbarData(
    val notificationResponse: NotificationResponse,
    val duration: Long = 3000,
    val bookmarksListOpener: BookmarksListOpener? = null,
    val countryChanger: CountryChanger? = null,
    val loginOpener: LoginOpener? = null
)

package ch.nzz.vamp.settings

import ch.nzz.vamp.data.model.SettingsModel

/** The settings screen's names for the sign-in connector and the notification permission's handler. */
typealias LoginManager = ch.nzz.vamp.data.repository.ProfileManager
typealias NotificationPermission = receivers.DefaultNotificationPermissionHandler

/** A night mode of AppCompatDelegate (MODE_NIGHT_*), as stored under "theme". */
typealias Theme = Int

/** A tapped row of the settings list. */
fun interface SettingsAdapterListener {
    fun settingsClicked(item: SettingsModel)
}

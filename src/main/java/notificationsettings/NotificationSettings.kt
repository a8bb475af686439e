package notificationsettings

import ch.nzz.vamp.onboarding.NotificationsAdapter

/** The notification page's view model: the onboarding's notification settings, all sections in one list. */
typealias NotificationSettingsViewModel = ch.nzz.vamp.onboarding.NotificationsViewModel

/** A push topic's switch changed: its position in the page's list and its new state. */
interface NotificationChannelListener : NotificationsAdapter.Listener {
    fun setChannelEnabled(position: Int, isEnabled: Boolean)

    override fun checkedStateChanged(itemIndex: Int, newState: Boolean) = setChannelEnabled(itemIndex, newState)
}

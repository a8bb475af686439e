package notifications

import ch.nzz.vamp.data.model.Notification
import ch.nzz.vamp.onboarding.NotificationsAdapter
import presenter.OnBoardingPresenter

/** The notification steps' view model: the onboarding's notification settings. */
typealias OnBoardingViewModel = ch.nzz.vamp.onboarding.NotificationsViewModel

/** The notification steps' list of switches, styled by the wizard's presenter. */
fun NotificationSwitchAdapter(notifications: List<Notification>, presenter: OnBoardingPresenter, listener: NotificationClickListener) =
    NotificationsAdapter(notifications, presenter.flavorConfigurator, listener)

/** A step's switch changed: [onItemClick] hears the row's position and its new state. */
interface NotificationClickListener : NotificationsAdapter.Listener {
    fun onItemClick(position: Int, isEnabled: Boolean)

    override fun checkedStateChanged(itemIndex: Int, newState: Boolean) = onItemClick(itemIndex, newState)
}

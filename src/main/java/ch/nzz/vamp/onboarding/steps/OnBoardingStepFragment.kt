/*
 * Base for onboarding step screens: each subclass inflates the given layout and fills its views
 * from a list of notifications, while all steps read one NotificationsViewModel shared with the
 * host activity through Koin.
 */
package ch.nzz.vamp.onboarding.steps

import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import ch.nzz.vamp.data.model.Notification
import ch.nzz.vamp.onboarding.NotificationsViewModel
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel

abstract class OnBoardingStepFragment(@LayoutRes contentLayoutId: Int) : Fragment(contentLayoutId) {

    abstract fun initializeView(notificationList: List<Notification>)

    /**
     * Resolved on first access of viewModel, without synchronization, so it should only be read
     * from the main thread.
     */
    private val viewModelLazy by lazy(LazyThreadSafetyMode.NONE) { getSharedViewModel<NotificationsViewModel>() }
    var notifications: List<List<Notification>> = emptyList()
    val viewModel: NotificationsViewModel get() = viewModelLazy
}

package clickactions

import ch.nzz.vamp.MainViewModel
import ch.nzz.vamp.views.ProfileView
import clicklisteners.ProfileClickListener

/** The profile sheet's settings button opens the settings. */
class ProfileSettingsClickListener(view: ProfileView, index: Int) : ProfileClickListener(view, index) {
    override fun act(viewModel: MainViewModel) = viewModel.navigateToSettings()
}

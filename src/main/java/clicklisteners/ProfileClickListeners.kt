package clicklisteners

import android.view.View
import ch.nzz.vamp.MainActivity
import ch.nzz.vamp.MainViewModel
import ch.nzz.vamp.views.ProfileView
import main.MainScreenState

/** A button of the profile sheet: does its action with the main view model, then closes the sheet. [index]: the decompiler's. */
abstract class ProfileClickListener(private val view: ProfileView, private val index: Int) : View.OnClickListener {
    abstract fun act(viewModel: MainViewModel)

    override fun onClick(v: View?) {
        act((view.requireActivity() as MainActivity).getMainViewModel())
        view.dismiss()
    }
}

class ProfileCloseClickListener(view: ProfileView, index: Int) : ProfileClickListener(view, index) {
    override fun act(viewModel: MainViewModel) = Unit
}

/** Bookmarks, recently read and recommendations are the pages of the "Meine" tab. */
class BookmarksClickListener(view: ProfileView, index: Int) : ProfileClickListener(view, index) {
    override fun act(viewModel: MainViewModel) = viewModel.showScreen(MainScreenState.MeineNzz)
}

class RecentlyClickListener(view: ProfileView, index: Int) : ProfileClickListener(view, index) {
    override fun act(viewModel: MainViewModel) = viewModel.showScreen(MainScreenState.MeineNzz)
}

class RecommendationClickListener(view: ProfileView, index: Int) : ProfileClickListener(view, index) {
    override fun act(viewModel: MainViewModel) = viewModel.showScreen(MainScreenState.MeineNzz)
}

/** Signs out, with the logout message. */
class LogoutClickListener(view: ProfileView, index: Int) : ProfileClickListener(view, index) {
    override fun act(viewModel: MainViewModel) = viewModel.logout(true)
}

package clicklisteners

import android.view.View
import ch.nzz.mobile.R
import ch.nzz.vamp.MainActivity
import ch.nzz.vamp.MainViewModel
import ch.nzz.vamp.presentation.ui.common.SingleEvent
import ch.nzz.vamp.views.ProfileView
import main.MainScreenState

/** A button of the profile sheet: does its action with the main view model, then closes the sheet. [index] only identifies the button; it is not read. */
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

/**
 * Bookmarks, recently read and recommendations are the pages of the "Meine" tab, in that order: each brings home
 * back (from a section page or an article) and shows that tab at its page.
 */
abstract class MeineNzzPageClickListener(private val view: ProfileView, index: Int, private val page: Int) :
    ProfileClickListener(view, index) {
    override fun act(viewModel: MainViewModel) {
        val activity = view.requireActivity() as MainActivity
        // home comes back at once, its tabs built anew at the first one: the tab switch below waits for that
        val popped = activity.getNavController()?.popBackStack(R.id.homeFragment, false) == true
        if (popped) activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)?.childFragmentManager?.executePendingTransactions()
        viewModel.meineNzzPageRequest.value = SingleEvent(page)
        viewModel.showScreen(MainScreenState.MeineNzz, deferred = popped)
    }
}

class BookmarksClickListener(view: ProfileView, index: Int) : MeineNzzPageClickListener(view, index, 0)

class RecentlyClickListener(view: ProfileView, index: Int) : MeineNzzPageClickListener(view, index, 1)

class RecommendationClickListener(view: ProfileView, index: Int) : MeineNzzPageClickListener(view, index, 2)

/** Signs out, with the logout message. */
class LogoutClickListener(view: ProfileView, index: Int) : ProfileClickListener(view, index) {
    override fun act(viewModel: MainViewModel) = viewModel.logout(true)
}

package ch.nzz.vamp.briefing

import androidx.fragment.app.Fragment
import ch.nzz.vamp.data.model.AuthenticatedUser
import ch.nzz.vamp.data.model.User
import tracking.TrackerImpl

/** Reports the briefing screen that is shown, under its screen name. */
class BriefingPresenter {
    fun present(fragment: Fragment, user: User?, screenName: String?) {
        val userType = if (user is AuthenticatedUser) "AuthenticatedUser" else "AnonymousUser"
        TrackerImpl().trackScreen(fragment, screenName, "${fragment.javaClass.simpleName}/$userType")
    }
}

package managers

import androidx.fragment.app.Fragment
import ch.nzz.vamp.data.model.User
import ch.nzz.vamp.briefing.BriefingPresenter

/**
 * The search screen's screen view, called as it shows and with each user: the report that the briefing's
 * [BriefingPresenter] makes (screen name and the user's type), under another name.
 */
class ShareManager {
    fun share(fragment: Fragment, user: User?, title: String) = BriefingPresenter().present(fragment, user, title)
}

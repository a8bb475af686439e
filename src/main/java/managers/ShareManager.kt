package managers

import androidx.fragment.app.Fragment
import ch.nzz.vamp.extensions.shareArticle
import ch.nzz.vamp.data.model.User
import timber.log.Timber

/** Shares the page a screen shows (its "url" argument) under the screen's title, through the system chooser. */
class ShareManager {
    fun share(fragment: Fragment, user: User?, title: String) {
        val url = fragment.arguments?.getString("url") ?: return
        Timber.tag("Share").i("%s (user type %s)", url, user?.type)
        fragment.requireActivity().shareArticle(url, title)
    }
}

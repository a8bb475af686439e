package managers

import android.content.Intent
import androidx.fragment.app.Fragment
import ch.nzz.vamp.data.model.User
import timber.log.Timber

/** Shares the page a screen shows (its "url" argument) under the screen's title, through the system chooser. */
class ShareManager {
    fun share(fragment: Fragment, user: User?, title: String) {
        val url = fragment.arguments?.getString("url") ?: return
        Timber.tag("Share").i("%s (user type %s)", url, user?.type)
        val send = Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_SUBJECT, title)
            .putExtra(Intent.EXTRA_TEXT, url)
        fragment.startActivity(Intent.createChooser(send, title))
    }
}

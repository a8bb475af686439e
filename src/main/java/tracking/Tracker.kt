package tracking

import androidx.fragment.app.Fragment
import timber.log.Timber

/** Screen views of the native screens. */
interface Tracker {
    fun trackScreen(fragment: Fragment, screenName: String?, screenClass: String?)
}

/** Logs each screen view under "ScreenView"; name and class default to the fragment's class. */
class TrackerImpl : Tracker {
    override fun trackScreen(fragment: Fragment, screenName: String?, screenClass: String?) {
        val className = screenClass ?: fragment.javaClass.simpleName
        Timber.tag("ScreenView").i("%s (%s)", screenName ?: className, className)
    }
}

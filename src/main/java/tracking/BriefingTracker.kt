package tracking

import ch.nzz.vamp.MainViewModel
import ch.nzz.vamp.data.model.User
import timber.log.Timber

/**
 * Tracks the briefing and the page view of the CH Media home once per url. [trackedItems] is the
 * caller's list of what was already tracked; each new entry is reported to the view model's
 * screen tracking.
 */
class BriefingTracker {

    fun trackBriefing(
        viewModel: MainViewModel,
        user: User?,
        trackedItems: MutableList<Any>,
        url: String,
        audioUrl: String?,
        source: String?,
    ) {
        val entry = "briefing;$url;${source ?: ""};${audioUrl ?: ""}"
        track(viewModel, user, trackedItems, entry)
    }

    fun trackPageView(
        viewModel: MainViewModel,
        user: User?,
        trackedItems: MutableList<Any>,
        url: String,
    ) {
        track(viewModel, user, trackedItems, "page;$url")
    }

    private fun track(viewModel: MainViewModel, user: User?, trackedItems: MutableList<Any>, entry: String) {
        if (entry in trackedItems) return
        trackedItems.add(entry)
        Timber.tag("BriefingTracker").i("%s (user %s)", entry, user?.javaClass?.simpleName)
        viewModel.onScreenTracked(entry)
    }
}

package share

import ch.nzz.vamp.MainViewModel
import ch.nzz.vamp.data.model.User
import ch.nzz.vamp.tracking.TrackingManager

/** Handles an article share asked for by a web page. */
class ShareHelper(private val trackingManager: TrackingManager) {

    /**
     * Records the share of article [id] in [shares] (its share link, else its id, then its audio link when it has
     * one) and tracks the share. The share is the same for every [user] and needs nothing from [viewModel].
     */
    fun handleUserSharing(
        viewModel: MainViewModel,
        user: User?,
        shares: ArrayList<Any>,
        id: String,
        audioUrl: String?,
        shareUrl: String?
    ) {
        shares.add(shareUrl ?: id)
        audioUrl?.let { shares.add(it) }
        trackingManager.share(id, "", false)
    }
}

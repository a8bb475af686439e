package ch.nzz.vamp.briefing

import ch.nzz.vamp.MainViewModel
import ch.nzz.vamp.data.model.User
import timber.log.Timber

/**
 * The briefing's content: loading notes the page's audio track, refreshing marks the page read
 * for the user.
 */
class ContentLoader {
    fun load(
        viewModel: MainViewModel,
        user: User?,
        trackList: MutableList<Any>,
        pageId: String,
        trackUrl: String?,
        section: String?
    ) {
        trackUrl?.let { if (it !in trackList) trackList.add(it) }
        Timber.tag("Briefing").i("page %s, section %s, %d tracks", pageId, section, trackList.size)
    }

    fun refresh(viewModel: MainViewModel, user: User?, trackList: MutableList<Any>, pageId: String) {
        if (user != null && viewModel.readArticles.value?.contains(pageId) != true) {
            viewModel.addReadArticle(pageId)
        }
    }
}

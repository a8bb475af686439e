package feed

import ch.nzz.vamp.audio.model.Track

/** The screen that hosts feed pages: tab switching, briefing updates and layout facts for the pages. */
interface FeedHost {
    /** Switches to the tab of [url] (or of [briefingTitle] by name); true when there is one. */
    fun selectTab(url: String, briefingTitle: String?): Boolean

    fun openStory(url: String)

    fun topInset(): Int

    fun isDetailScreen(): Boolean

    fun onFeedRefreshed()

    fun getActiveTitle(): String?

    fun updateBriefing(
        briefingUrl: String?,
        track: Track?,
        briefingType: String?,
        briefingTitle: String?,
        containerUrl: String?,
        briefingReportedUrl: String?,
    )
}

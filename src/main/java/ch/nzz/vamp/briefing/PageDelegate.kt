package ch.nzz.vamp.briefing

import ch.nzz.vamp.audio.model.Track

/** A page that hosts the web fragment: what the page asks its host and tells it. */
interface PageDelegate {
    fun shouldHideToolbar(): Boolean

    fun getBottomInset(): Int

    fun getTitle(): String?

    fun onLinkClicked(url: String)

    fun onRetry()

    /** The page shown changed: its id, audio track, section, source, channel and screen name. */
    fun onArticleChanged(
        pageId: String?,
        track: Track?,
        section: String?,
        source: String?,
        channel: String?,
        screenName: String?
    )

    fun onShouldOverrideUrl(url: String?, target: String?): Boolean
}

package ui

import ch.nzz.vamp.audio.model.Track

/** A screen that hosts the web fragment: what the page asks its host and tells it. */
interface WebViewHost {
    fun getBottomInset(): Int

    fun getCurrentTitle(): String?

    fun isFullScreen(): Boolean

    fun onPageFinished()

    fun onAudioTrackSelected(
        sourceId: String?,
        track: Track?,
        fullTitle: String?,
        teaser: String?,
        link: String?,
        source: String?,
    )

    fun onUrlChanged(url: String)

    fun onLinkTapped(tappedLink: String?, source: String?): Boolean
}

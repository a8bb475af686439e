package common

import ch.nzz.vamp.audio.model.Track

/** A screen shown above the bottom bar: what the web page asks it and tells it. */
interface BottomBarAware {
    fun isSearchEnabled(): Boolean

    fun getTitle(): String?

    /** The bottom bar's height, for the page's bottom inset. */
    val bottomBarHeight: Int

    fun onAudioTrack(
        encodedUrl: String?,
        track: Track?,
        articleId: String?,
        pageId: String?,
        assetId: String?,
        imageUrl: String?
    )

    fun onLinkClick(origin: String?, link: String?): Boolean

    fun onReset()

    fun onSearchResult(url: String)
}

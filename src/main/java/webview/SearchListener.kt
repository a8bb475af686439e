package webview

import ch.nzz.vamp.audio.model.Track

/** What a screen showing a search-results page tells its host: title, mode and page events. */
interface SearchListener {
    fun isSearchEnabled(): Boolean
    fun getTitle(): String
    fun getMode(): Int
    fun onAudioEvent(url: String?, track: Track?, channel: String?, buId: String?, merge: String?, colorName: String?)
    fun shouldOverrideLoad(url: String?, active: String?): Boolean
    fun onSearchCleared()
    fun setUrl(url: String)
}

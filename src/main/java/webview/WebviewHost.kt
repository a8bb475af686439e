package webview

import ch.nzz.vamp.audio.model.Track
import ch.nzz.vamp.presentation.ui.webview.JSBridge

/**
 * A screen that hosts a WebviewFragment: the page's JS bridge talks to it as JSBridge.Host. A new page address and
 * the request for the tracking header reach it under its own callback names.
 */
interface WebviewHost : JSBridge.Host {
    fun shouldOverrideUrl(title: String?, url: String?): Boolean
    fun onUrlChanged(url: String)
    fun onShareArticle(title: String?, audioTrack: Track?, id: String?, type: String?, emoji: String?, shareUrl: String?)
    fun headerHeight(): Int
    fun onTrackingHeaderRequested()
    fun showsHeader(): Boolean
    fun pageTitle(): String?

    override fun onNewUri(uri: String) = onUrlChanged(uri)

    override fun injectTrackingHeader() = onTrackingHeaderRequested()
}

package ch.nzz.vamp.presentation.ui.webview

/**
 * Receives the outcome of tracking a loaded page, which returns the page's Thunder (conversion
 * element) parameters. [JSBridge.Host] is one; MainViewModel.trackThunderEvent reports to it.
 */
interface ThunderResultHost {
    fun onThunderSuccess(response: List<String>)
    fun onThunderError(exception: Exception?)
}

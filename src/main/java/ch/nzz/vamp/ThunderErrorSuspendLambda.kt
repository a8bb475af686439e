package ch.nzz.vamp

import ch.nzz.vamp.presentation.ui.webview.JSBridge

/**
 * Passes the stored exception to the host's error callback, or does nothing without a host.
 */
class ThunderErrorSuspendLambda(private val host: JSBridge.Host?, val e: Exception) {
    suspend operator fun invoke() {
        host?.onThunderError(e)
    }
}

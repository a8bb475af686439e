package ch.nzz.vamp

import ch.nzz.vamp.presentation.ui.webview.JSBridge

/**
 * Passes the stored list to the host's success callback, or does nothing without a host.
 */
class ThunderSuccessSuspendLambda(private val host: JSBridge.Host?, val list: List<String>) {
    suspend operator fun invoke() {
        host?.onThunderSuccess(list)
    }
}

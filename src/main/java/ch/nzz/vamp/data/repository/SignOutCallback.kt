/*
 * Defers signing out of the manager's Android service id, with the outcome reported to the
 * supplied callback.
 */
package ch.nzz.vamp.data.repository

import com.prirovan.connector.sdk.remoting.WebServiceCallback

internal class SignOutCallback(
    private val manager: ProfileManager
) : (WebServiceCallback) -> Unit {
    override fun invoke(callback: WebServiceCallback) {
        manager.c1Connector.signOut(manager.serviceIdAndroid, callback)
    }
}

/*
 * When invoked with a callback, requests the user's entitlements through the manager's c1Connector
 * and returns nothing itself.
 */
package ch.nzz.vamp.data.repository

import com.prirovan.connector.sdk.remoting.WebServiceCallback

class EntitlementsForUserLambda(
        private val manager: ProfileManager
) : (WebServiceCallback) -> Unit {

    override fun invoke(callback: WebServiceCallback) {
        manager.c1Connector.getEntitlementsForUser(callback)
    }
}

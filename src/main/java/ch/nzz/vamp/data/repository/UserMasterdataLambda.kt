/*
 * When invoked with a callback, requests the user's master data through the manager's c1Connector
 * and returns nothing itself.
 */
package ch.nzz.vamp.data.repository

import com.prirovan.connector.sdk.remoting.WebServiceCallback

class UserMasterdataLambda(
        private val manager: ProfileManager
) : (WebServiceCallback) -> Unit {

    override fun invoke(callback: WebServiceCallback) {
        manager.c1Connector.getUserMasterdata(callback)
    }
}

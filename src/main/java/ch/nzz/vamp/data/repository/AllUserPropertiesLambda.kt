/*
 * Holds the manager and, when invoked with a callback, requests all user properties through
 * c1Connector.
 */
package ch.nzz.vamp.data.repository

import com.prirovan.connector.sdk.remoting.WebServiceCallback

class AllUserPropertiesLambda(
        private val manager: ProfileManager
) : (WebServiceCallback) -> Unit {

    override fun invoke(callback: WebServiceCallback) {
        manager.c1Connector.getAllUserProperties(callback)
    }
}

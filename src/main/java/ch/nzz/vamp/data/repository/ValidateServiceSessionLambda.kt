/*
 * Asks c1Connector to validate the service session for the manager's Android service id, which is
 * read on each invocation.
 */
package ch.nzz.vamp.data.repository

import com.prirovan.connector.sdk.remoting.WebServiceCallback

class ValidateServiceSessionLambda(
        private val manager: ProfileManager
) : (WebServiceCallback) -> Unit {

    override fun invoke(callback: WebServiceCallback) {
        manager.c1Connector.validateServiceSession(manager.serviceIdAndroid, callback)
    }
}

/*
 * Holds login credentials and a remember flag, then passes them unchanged with the supplied
 * callback to the connector to create a global session.
 */
package ch.nzz.vamp.data.repository

import com.prirovan.connector.sdk.remoting.WebServiceCallback

internal class CreateGlobalSessionCallback(
    private val manager: ProfileManager,
    private val username: String?,
    private val password: String?,
    private val remember: Boolean
) : (WebServiceCallback) -> Unit {
    override fun invoke(callback: WebServiceCallback) {
        manager.c1Connector.createGlobalSession(username, password, remember, callback)
    }
}

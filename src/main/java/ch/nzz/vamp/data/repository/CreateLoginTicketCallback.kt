/*
 * Defers a login-ticket request; invoking it asks the manager's connector, which reports through
 * the given callback.
 */
package ch.nzz.vamp.data.repository

import com.prirovan.connector.sdk.remoting.WebServiceCallback

internal class CreateLoginTicketCallback(
    private val manager: ProfileManager
) : (WebServiceCallback) -> Unit {
    override fun invoke(callback: WebServiceCallback) {
        manager.c1Connector.createLoginTicket(callback)
    }
}

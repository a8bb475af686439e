/*
 * Defers a service-ticket request with the manager's Android service id, which is read when
 * invoked rather than stored at construction.
 */
package ch.nzz.vamp.data.repository

import com.prirovan.connector.sdk.remoting.WebServiceCallback

internal class CreateServiceTicketCallback(
    private val manager: ProfileManager
) : (WebServiceCallback) -> Unit {
    override fun invoke(callback: WebServiceCallback) {
        manager.c1Connector.createServiceTicket(
            manager.serviceIdAndroid,
            callback
        )
    }
}

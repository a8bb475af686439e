/*
 * Defers a service-session request; the service id is read from the manager at invoke time, not
 * captured at construction.
 */
package ch.nzz.vamp.data.repository

import com.prirovan.connector.sdk.remoting.WebServiceCallback

internal class CreateServiceSessionCallback(
    private val manager: ProfileManager
) : (WebServiceCallback) -> Unit {
    override fun invoke(callback: WebServiceCallback) {
        manager.c1Connector.createServiceSession(
            manager.serviceIdAndroid,
            callback
        )
    }
}

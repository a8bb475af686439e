/*
 * Registers this device with the connector, passing the manager's Android service id and campaign
 * id, both read when invoked.
 */
package ch.nzz.vamp.data.repository

import com.prirovan.connector.sdk.remoting.WebServiceCallback

class RegisterDeviceLambda(
        private val manager: ProfileManager
) : (WebServiceCallback) -> Unit {

    override fun invoke(callback: WebServiceCallback) {
        manager.c1Connector.registerDeviceForService(manager.serviceIdAndroid, manager.campaignId, callback)
    }
}

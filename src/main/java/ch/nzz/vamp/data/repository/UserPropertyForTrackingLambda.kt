/*
 * Requests one property, identified by the given UserProperty's key, through the tracking-id
 * variant of the connector's property lookup when invoked.
 */
package ch.nzz.vamp.data.repository

import ch.nzz.vamp.objects.UserProperty
import com.prirovan.connector.sdk.remoting.WebServiceCallback

class UserPropertyForTrackingLambda(
        private val manager: ProfileManager,
        private val property: UserProperty
) : (WebServiceCallback) -> Unit {

    override fun invoke(callback: WebServiceCallback) {
        manager.c1Connector.getUserPropertyForTrackingId(property.key, callback)
    }
}

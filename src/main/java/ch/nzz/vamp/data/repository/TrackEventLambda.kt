/*
 * Sends an array of tracking events, fixed at construction, under the manager's Android service id
 * each time it is invoked.
 */
package ch.nzz.vamp.data.repository

import com.prirovan.connector.sdk.model.entity.TrackEntity
import com.prirovan.connector.sdk.remoting.WebServiceCallback

class TrackEventLambda(
        private val manager: ProfileManager,
        private val events: Array<TrackEntity.Event>
) : (WebServiceCallback) -> Unit {

    override fun invoke(callback: WebServiceCallback) {
        manager.c1Connector.trackEvent(manager.serviceIdAndroid, events, callback)
    }
}

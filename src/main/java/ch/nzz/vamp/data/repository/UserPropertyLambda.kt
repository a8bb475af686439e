/*
 * Requests a single user property, identified only by the key of the given UserProperty, through
 * c1Connector when invoked.
 */
package ch.nzz.vamp.data.repository

import ch.nzz.vamp.objects.UserProperty
import com.prirovan.connector.sdk.remoting.WebServiceCallback

class UserPropertyLambda(
        private val manager: ProfileManager,
        private val property: UserProperty
) : (WebServiceCallback) -> Unit {

    override fun invoke(callback: WebServiceCallback) {
        manager.c1Connector.getUserProperty(property.key, callback)
    }
}

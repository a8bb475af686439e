/*
 * Same shape as the plain add-property wrapper, but it sends the stored key and value to the
 * connector's tracking-id variant along with the given callback.
 */
package ch.nzz.vamp.data.repository

import ch.nzz.vamp.objects.UserProperty
import com.prirovan.connector.sdk.remoting.WebServiceCallback

internal class AddUserPropertyToTrackingCallback(
    private val manager: ProfileManager,
    private val userProperty: UserProperty,
    private val value: String?
) : (WebServiceCallback) -> Unit {
    override fun invoke(callback: WebServiceCallback) {
        manager.c1Connector.addUserPropertyToTrackingId(
            userProperty.key,
            value,
            callback
        )
    }
}

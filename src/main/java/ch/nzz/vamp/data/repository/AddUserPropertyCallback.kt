/*
 * Packs a user-property update into a function object that forwards the stored key and value to
 * the manager's connector once it is given a callback.
 */
package ch.nzz.vamp.data.repository

import ch.nzz.vamp.objects.UserProperty
import com.prirovan.connector.sdk.remoting.WebServiceCallback

internal class AddUserPropertyCallback(
    private val manager: ProfileManager,
    private val userProperty: UserProperty,
    private val value: String?
) : (WebServiceCallback) -> Unit {
    override fun invoke(callback: WebServiceCallback) {
        manager.c1Connector.addUserProperty(
            userProperty.key,
            value,
            callback
        )
    }
}

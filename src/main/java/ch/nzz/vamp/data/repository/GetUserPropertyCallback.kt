/*
 * Defers a lookup of the country property for the tracking id; the key is fixed, so the
 * constructor takes only the manager.
 */
package ch.nzz.vamp.data.repository

import ch.nzz.vamp.objects.UserProperty
import com.prirovan.connector.sdk.remoting.WebServiceCallback

internal class GetUserPropertyCallback(
    private val manager: ProfileManager
) : (WebServiceCallback) -> Unit {
    override fun invoke(callback: WebServiceCallback) {
        manager.c1Connector.getUserPropertyForTrackingId(
            UserProperty.COUNTRY.key,
            callback
        )
    }
}

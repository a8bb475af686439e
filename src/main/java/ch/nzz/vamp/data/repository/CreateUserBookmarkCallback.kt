/*
 * Defers creating a bookmark for the stored product key until it is invoked with a callback.
 */
package ch.nzz.vamp.data.repository

import com.prirovan.connector.sdk.remoting.WebServiceCallback

internal class CreateUserBookmarkCallback(
    private val manager: ProfileManager,
    private val productKey: String?,
    private val productType: String?,
    private val ressortType: String?
) : (WebServiceCallback) -> Unit {
    override fun invoke(callback: WebServiceCallback) {
        // productType wins when non-null; otherwise ressortType is sent, which may itself be null.
        manager.c1Connector.createUserBookmark(
            productKey,
            productType ?: ressortType,
            callback
        )
    }
}

/*
 * Defers deleting the bookmark for the stored product key until it is invoked with a callback.
 */
package ch.nzz.vamp.data.repository

import com.prirovan.connector.sdk.remoting.WebServiceCallback

internal class DeleteUserBookmarkCallback(
    private val manager: ProfileManager,
    private val productKey: String?,
    private val productType: String?,
    private val ressortType: String?
) : (WebServiceCallback) -> Unit {
    override fun invoke(callback: WebServiceCallback) {
        // The type falls back the same way as for creation: productType if non-null, else
        // ressortType, possibly null.
        manager.c1Connector.deleteUserBookmark(
            productKey,
            productType ?: ressortType,
            callback
        )
    }
}

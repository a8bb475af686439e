/*
 * Sealed set of events emitted by the subscription flow: purchase outcomes and billing service
 * connection changes, each carrying the callback's data unchanged.
 */
package ch.nzz.vamp.data.domain.subscriptions

import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorPurchaseDetailResponse

sealed class SubscriptionEvent {
    class PurchaseSuccess(val response: C1ConnectorPurchaseDetailResponse?) :
        SubscriptionEvent()

    /**
     * Code, message and shownInBillingFlow are copied as reported by the purchase callback.
     */
    class PurchaseFailed(
        val code: Int,
        val message: String?,
        val shownInBillingFlow: Boolean
    ) : SubscriptionEvent()

    object BillingServiceConnected : SubscriptionEvent()

    object BillingServiceDisconnected : SubscriptionEvent()

    class BillingServiceInitFailed(val e: Exception?) :
        SubscriptionEvent()
}

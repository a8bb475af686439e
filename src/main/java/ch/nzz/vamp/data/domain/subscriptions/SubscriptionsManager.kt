/*
 * Adapts the callback-based connector SDK held by the profile manager to coroutines for querying,
 * observing and starting subscription purchases. fetchAvailableSubscriptions suspends on a
 * callback query. getSubscriptionEvents merges the SDK's init listener and purchase handler into
 * one cold flow. Each collection initializes in-app purchases, and the connector is destroyed when
 * that collection ends. makePurchase returns nothing and forwards to the same shared connector.
 * The only purchase callbacks in this class are those registered by getSubscriptionEvents, so a
 * collector should be active before a purchase starts.
 */
package ch.nzz.vamp.data.domain.subscriptions

import android.app.Activity
import ch.nzz.vamp.data.repository.ConfigRepository
import ch.nzz.vamp.data.repository.ProfileManager
import ch.nzz.vamp.data.repository.awaitWebserviceCallback
import com.android.billingclient.api.SkuDetails
import com.prirovan.connector.sdk.controller.InitInAppPurchasesListener3
import com.prirovan.connector.sdk.controller.PurchaseHandler3
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorInitializeInAppPurchasesResponse
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorPurchaseDetailResponse
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.isActive
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

class SubscriptionsManager(
    private val profileManager: ProfileManager,
    private val configRepository: ConfigRepository
) : SubscriptionsService {

    override suspend fun fetchAvailableSubscriptions(skus: List<String>): List<SkuDetails> {
        // The awaited callback result is destructured, and only its first component, the SKU
        // details, is kept.
        val (skuDetailsList, _) =
            awaitWebserviceCallback {
                profileManager.c1Connector.purchaseController
                    .queryAvailableSubscriptions(skus, it)
            }

        return skuDetailsList
    }

    @ExperimentalCoroutinesApi
    override fun getSubscriptionEvents(): Flow<SubscriptionEvent> =
        callbackFlow<SubscriptionEvent> {
            val initListener = object : InitInAppPurchasesListener3 {
                override fun onPurchasesInitialized(response: C1ConnectorInitializeInAppPurchasesResponse?) {
                }

                override fun onPurchaseServiceConnected() {
                    // trySend never suspends: an event is dropped when the channel buffer is full or
                    // closed. isActive skips events after cancellation.
                    if (isActive) trySend(SubscriptionEvent.BillingServiceConnected)
                }

                override fun onPurchaseServiceDisconnected() {
                    if (isActive) trySend(SubscriptionEvent.BillingServiceDisconnected)
                }

                override fun onFailure(e: Exception?) {
                    if (isActive) trySend(SubscriptionEvent.BillingServiceInitFailed(e))
                }

            }
            val purchaseHandler = object : PurchaseHandler3 {
                override fun onPurchaseSuccess(response: C1ConnectorPurchaseDetailResponse?) {
                    if (isActive) trySend(SubscriptionEvent.PurchaseSuccess(response))
                }

                override fun onPurchaseFailure(
                    code: Int,
                    message: String?,
                    shownInBillingFlow: Boolean
                ) {
                    // Failure details pass through unchanged; the collector decides how to treat
                    // the code and shownInBillingFlow.
                    if (isActive) trySend(
                        SubscriptionEvent.PurchaseFailed(
                            code,
                            message,
                            shownInBillingFlow
                        )
                    )
                }
            }

            // With no config loaded, initialization is skipped. The flow then emits nothing but
            // stays open until the collector cancels, because awaitClose still suspends.
            configRepository.config?.let { config ->
                profileManager.c1Connector.initializeInAppPurchases(
                    config.c1.serviceIdAndroid,
                    initListener,
                    purchaseHandler
                )
            }

            // Suspends the producer for as long as the flow is collected. The connector belongs to
            // profileManager, so ending one collection calls onDestroy on the instance that every
            // method here uses.
            awaitClose {
                profileManager.c1Connector.onDestroy()
            }
        }

    /**
     * No result comes back here; this call only forwards to the connector.
     */
    override fun makePurchase(activity: Activity, productId: String) {
        profileManager.c1Connector.makePurchase(activity, productId)
    }
}

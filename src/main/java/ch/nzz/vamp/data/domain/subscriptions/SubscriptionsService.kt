/*
 * Contract for querying subscription SKU details, observing purchase and billing events, and
 * starting purchases.
 */
package ch.nzz.vamp.data.domain.subscriptions

import android.app.Activity
import com.android.billingclient.api.SkuDetails
import kotlinx.coroutines.flow.Flow

interface SubscriptionsService {
    suspend fun fetchAvailableSubscriptions(skus: List<String>): List<SkuDetails>
    fun getSubscriptionEvents(): Flow<SubscriptionEvent>
    fun makePurchase(activity: Activity, productId: String)
}

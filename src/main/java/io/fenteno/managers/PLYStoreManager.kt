/*
 * Drives purchases through the first configured store only. purchase records the listener, sets
 * the state to PurchaseStarted and logs PURCHASE_TAPPED. The store's answer then reaches
 * handlePurchaseCallback, which takes the listener, updates state and events, re-reads purchases
 * on success and informs the listener. synchronize replaces activeSubscriptions with the store's
 * restore result, and setup runs a first synchronize once store setup succeeds.
 */
package io.fenteno.managers

import android.app.Activity
import android.content.Context
import io.fenteno.ext.PLYLogger
import io.fenteno.ext.State
import io.fenteno.ext.Store
import io.fenteno.models.PLYError
import io.fenteno.models.PLYEventProperties
import io.fenteno.models.PLYPlan
import io.fenteno.models.PLYProduct
import io.fenteno.models.PLYPromoOffer
import io.fenteno.models.PLYSubscription
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Runs purchases through the configured stores. A purchase counts only when the store reports it
 * (handlePurchaseCallback with success = true); every other outcome leaves the user unpaid.
 */
object PLYStoreManager {

    @Volatile
    var stores: List<Store> = emptyList()
        internal set

    /** The user's subscriptions as the stores last reported them. */
    val activeSubscriptions: MutableList<PLYSubscription> = CopyOnWriteArrayList()

    /**
     * Holds one listener at a time: purchase sets it, and handlePurchaseCallback takes it and
     * clears it.
     */
    private var purchaseListener: ((PLYPlan, Boolean, PLYError?) -> Unit)? = null

    internal fun setup(context: Context, callback: (Boolean, PLYError?) -> Unit) {
        // Only the first store is ever set up; an empty list reports NoStore.
        val store = stores.firstOrNull() ?: return callback(false, PLYError.NoStore)
        store.setup(context) { success, error ->
            if (success) synchronize()
            callback(success, error)
        }
    }

    fun purchase(
        activity: Activity,
        plan: PLYPlan,
        product: PLYProduct,
        offer: PLYPromoOffer? = null,
        listener: ((PLYPlan, Boolean, PLYError?) -> Unit)? = null,
    ) {
        val store = stores.firstOrNull()
        // With no store, only the listener learns of it (NoStore); no state change and no event.
        if (store == null) {
            listener?.invoke(plan, false, PLYError.NoStore)
            return
        }
        purchaseListener = listener
        PLYManager.state.value = State.PurchaseStarted(plan)
        PLYEventManager.newEvent("PURCHASE_TAPPED", PLYEventProperties(planId = plan.vendorId))
        store.purchase(activity, plan, offer) { success, error ->
            handlePurchaseCallback(plan, activity, product, offer, success, error)
        }
    }

    /** Re-reads the user's purchases from the store. */
    fun synchronize(callback: ((PLYError?) -> Unit)? = null) {
        val store = stores.firstOrNull() ?: return
        store.restore { subscriptions, error ->
            if (error == null) {
                // On error the previous list is kept; otherwise the restore result replaces it
                // entirely.
                activeSubscriptions.clear()
                activeSubscriptions.addAll(subscriptions)
            }
            callback?.invoke(error)
        }
    }

    @JvmStatic
    fun handlePurchaseCallback(
        plan: PLYPlan,
        activity: Activity,
        product: PLYProduct,
        promoOffer: PLYPromoOffer?,
        success: Boolean?,
        error: PLYError?,
    ): Any {
        // The listener is read and cleared before any other work, so a stored listener fires at
        // most once.
        val listener = purchaseListener
        purchaseListener = null
        if (success == true) {
            PLYLogger.d("[Store] Purchase of ${plan.store_product_id} (${product.name}) confirmed by the store")
            PLYManager.state.value = State.PurchaseCompleted(plan)
            PLYEventManager.newEvent("PURCHASE_CONFIRMED", PLYEventProperties(planId = plan.vendorId))
            synchronize()
        } else {
            val e = error ?: PLYError.Unknown("The purchase did not complete")
            PLYLogger.e("[Store] Purchase of ${plan.store_product_id} failed: ${e.message}")
            // A cancellation returns the state to Idle, while any other failure becomes Error with
            // code -1 and the message.
            PLYManager.state.value = if (e == PLYError.PaymentCancelled) State.Idle else State.Error(-1, e.message)
            PLYEventManager.newEvent(
                if (e == PLYError.PaymentCancelled) "PURCHASE_CANCELLED" else "PURCHASE_FAILED",
                PLYEventProperties(planId = plan.vendorId, errorMessage = e.message),
            )
        }
        // On success the listener gets (plan, true, null). Otherwise it gets false and the error,
        // or Unknown() when the store gave none, for example when success is null and error is
        // null.
        listener?.invoke(plan, success == true, if (success == true) null else (error ?: PLYError.Unknown()))
        return Unit
    }

    internal fun close() {
        // Closes every configured store, not only the first one used for purchases.
        stores.forEach { it.close() }
    }
}

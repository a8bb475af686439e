/*
 * Sells plans through Google Play Billing and reads back the user's Play purchases. setup stores
 * the caller's callback and connects the client; onBillingSetupFinished answers that callback once
 * and clears it, and a disconnect leads to retrySetup. purchase looks up the plan's
 * ProductDetails, picks an offer, keeps the plan and callback in pendingPurchase and launches
 * Play's flow on the main thread; onPurchasesUpdated settles that pending purchase. restore and
 * synchronizePurchases share queryAll, which reads subscriptions and then in-app products. close
 * detaches the companion's current instance, ends the connection and cancels job.
 */
package io.fenteno.google

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import io.fenteno.common.PLYCoroutineScope
import io.fenteno.ext.DistributionType
import io.fenteno.ext.PLYLogger
import io.fenteno.ext.State
import io.fenteno.managers.PLYManager
import io.fenteno.models.PLYError
import io.fenteno.models.PLYPlan
import io.fenteno.models.PLYPromoOffer
import io.fenteno.models.PLYSubscription
import kotlinx.coroutines.SupervisorJob

/**
 * Google Play Billing for the SDK. A purchase succeeds only when Play reports it PURCHASED for the
 * product that was bought; pending, cancelled and failed purchases report an error.
 */
class BillingRepository(context: Context) : BillingClientStateListener, PLYCoroutineScope {

    /**
     * A SupervisorJob, so one failing child coroutine does not cancel the repository's other work;
     * close cancels all of it.
     */
    override val job = SupervisorJob()

    /**
     * Pending purchases are enabled for one-time products, which is why onPurchasesUpdated can see
     * a purchase in the PENDING state.
     */
    internal val billingClient: BillingClient = BillingClient.newBuilder(context)
        .setListener(PurchaseResultForwarder())
        .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
        .build()

    /**
     * Set by setup and cleared by the first onBillingSetupFinished, so setups finishing after a
     * reconnect through retrySetup call no callback.
     */
    private var setupCallback: ((Boolean, PLYError?) -> Unit)? = null
    /**
     * The purchase in flight, as a single pair: set just before Play's flow is launched, cleared
     * when the launch fails or when onPurchasesUpdated takes it; another purchase overwrites it.
     */
    private var pendingPurchase: Pair<PLYPlan, (Boolean, PLYError?) -> Unit>? = null

    fun setup(callback: (Boolean, PLYError?) -> Unit) {
        // Registered before connecting, so purchase updates passed to the companion's
        // forwardPurchaseResult reach this instance.
        current = this
        setupCallback = callback
        startConnection(this)
    }

    override fun onBillingSetupFinished(result: BillingResult) {
        val state = mapBillingResult(result)
        // Any response other than OK fails setup with Play's code turned into a PLYError; an OK
        // also resets RetryPolicy's connection counter.
        if (state is State.Error) {
            PLYLogger.e("[GooglePlay] Setup failed: ${result.responseCode} ${result.debugMessage}")
            setupCallback?.invoke(false, state.toPLYError())
        } else {
            RetryPolicy.resetConnectionRetryPolicyCounter()
            setupCallback?.invoke(true, null)
        }
        setupCallback = null
    }

    override fun onBillingServiceDisconnected() {
        PLYLogger.d("[GooglePlay] Service disconnected")
        // Reconnects through RetryPolicy.connectionRetryPolicy, which is given startConnection for
        // this instance.
        retrySetup(this)
    }

    /** The Play product of [plan] with the offer to buy, or an error. */
    fun productDetails(plan: PLYPlan, callback: (ProductDetails?, PLYError?) -> Unit) {
        // A plan without store_product_id fails at once, without asking Play.
        val productId = plan.store_product_id ?: return callback(null, PLYError.StoreProductNotAvailable)
        // Asks for exactly one product, with the Play product type that productType derives from
        // the plan's DistributionType.
        val params = QueryProductDetailsParams.newBuilder().setProductList(
            listOf(
                QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(productId)
                    .setProductType(plan.type.productType())
                    .build()
            )
        ).build()
        // The query runs inside RetryPolicy.taskExecutionRetryPolicy, given this client and this
        // repository as its scope.
        RetryPolicy.taskExecutionRetryPolicy(billingClient, this, this) {
            billingClient.queryProductDetailsAsync(params) { result, list ->
                val state = mapBillingResult(result)
                if (state is State.Error) {
                    callback(null, state.toPLYError())
                } else {
                    // findProductForPlan picks from Play's list; no match is reported as
                    // StoreProductNotAvailable even though Play answered OK.
                    val product = list.findProductForPlan(plan)
                    callback(product, if (product == null) PLYError.StoreProductNotAvailable else null)
                }
            }
        }
    }

    fun purchase(activity: Activity, plan: PLYPlan, offer: PLYPromoOffer?, callback: (Boolean, PLYError?) -> Unit) {
        productDetails(plan) { product, error ->
            if (product == null) {
                callback(false, error ?: PLYError.StoreProductNotAvailable)
                return@productDetails
            }
            // One-time products have no subscription offers, so for them the list is empty, chosen
            // stays null and no offer token is sent. With a null basePlanId every offer of the
            // product is a candidate.
            val offers = product.subscriptionOfferDetails.orEmpty().filter { plan.basePlanId == null || it.basePlanId == plan.basePlanId }
            // Preference: the requested promo offer, then the base plan itself (offerId null),
            // then any offer. E.g. offers monthly/promoA and monthly/null with storeOfferId promoA
            // give promoA; with no offer they give monthly/null.
            val chosen = offers.firstOrNull { offer?.storeOfferId != null && it.offerId == offer.storeOfferId }
                ?: offers.firstOrNull { it.offerId == null }
                ?: offers.firstOrNull()
            val parameters = PurchaseParameters(activity = activity, offer = chosen, productDetails = product)
            // Stored before the launch, so that onPurchasesUpdated can find the plan and callback
            // when Play reports back.
            pendingPurchase = plan to callback
            // postMain runs the launch at once when already on the main thread, otherwise posts it
            // there.
            io.fenteno.ext.Fenteno.postMain {
                val result = launchPurchaseFlow(this@BillingRepository, parameters, BillingFlowParams.newBuilder())
                val state = mapBillingResult(result)
                // Only a failed launch is answered here; a launch that succeeds reports its
                // outcome later through onPurchasesUpdated.
                if (state is State.Error) {
                    pendingPurchase = null
                    callback(false, state.toPLYError())
                }
            }
        }
    }

    internal fun onPurchasesUpdated(result: BillingResult, purchases: List<Purchase>?) {
        // With no pendingPurchase the update belongs to no flow started here, so the store's
        // purchases are synchronized instead.
        val (plan, callback) = pendingPurchase ?: run {
            // A purchase made outside a flow of ours (e.g. a pending one that completed): re-read.
            io.fenteno.managers.PLYStoreManager.synchronize()
            return
        }
        // Cleared before any outcome, so each update settles a launched purchase at most once.
        pendingPurchase = null
        val state = mapBillingResult(result)
        // Any non-OK result, the user cancelling included, fails the purchase with Play's code.
        if (state is State.Error) {
            callback(false, state.toPLYError())
            return
        }
        // Only a purchase that lists the plan's product counts; other products in the same update
        // are ignored.
        val purchase = purchases.orEmpty().firstOrNull { plan.store_product_id in it.products }
        when (purchase?.purchaseState) {
            Purchase.PurchaseState.PURCHASED -> {
                // finish acknowledges or consumes asynchronously; the callback reports success
                // without waiting for it.
                finish(purchase, plan.type)
                callback(true, null)
            }
            Purchase.PurchaseState.PENDING -> {
                // A pending payment sets the shared state to PurchasePending and still fails the
                // callback; a later update, arriving with pendingPurchase cleared, goes to
                // synchronize.
                PLYManager.state.value = State.PurchasePending
                callback(false, PLYError.Unknown("The payment is pending"))
            }
            else -> callback(false, PLYError.Unknown("Google Play reported no purchase"))
        }
    }

    /** Acknowledges (or, for a consumable, consumes) a purchase so Play does not refund it. */
    private fun finish(purchase: Purchase, type: DistributionType) {
        // Consumables are consumed so they can be bought again; other types are acknowledged, and
        // only when Play says they are not yet. Failures of either are only logged.
        if (type == DistributionType.CONSUMABLE) {
            billingClient.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()) { r, _ ->
                if (r.responseCode != BillingClient.BillingResponseCode.OK) PLYLogger.e("[GooglePlay] Consume failed: ${r.debugMessage}")
            }
        } else if (!purchase.isAcknowledged) {
            billingClient.acknowledgePurchase(
                AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
            ) { r ->
                if (r.responseCode != BillingClient.BillingResponseCode.OK) PLYLogger.e("[GooglePlay] Acknowledge failed: ${r.debugMessage}")
            }
        }
    }

    /** The user's purchased (not pending) subscriptions and products, as Play reports them. */
    fun restore(callback: (List<PLYSubscription>, PLYError?) -> Unit) {
        queryAll { purchases, error ->
            callback(purchases.map { RestoredPurchaseMapping.mapRestoredPurchase(it) }, error)
        }
    }

    /** Like [restore], for a refresh that the user did not ask for. */
    fun synchronizePurchases(callback: (List<PLYSubscription>, PLYError?) -> Unit) {
        // The same query as restore; only the mapping to PLYSubscription differs.
        queryAll { purchases, error ->
            callback(purchases.map { SynchronizedPurchaseMapping.mapSynchronizedPurchase(it) }, error)
        }
    }

    private fun queryAll(callback: (List<Purchase>, PLYError?) -> Unit) {
        RetryPolicy.taskExecutionRetryPolicy(billingClient, this, this) {
            // Gathers both queries' results; the INAPP query starts inside the SUBS callback, so
            // the callback runs once, after both.
            val found = mutableListOf<Purchase>()
            billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build()
            ) { subsResult, subs ->
                found.addAll(subs)
                billingClient.queryPurchasesAsync(
                    QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build()
                ) { inappResult, inapp ->
                    found.addAll(inapp)
                    // The first non-OK result, SUBS before INAPP, becomes the error, while
                    // purchases from the other query are still returned. E.g. SUBS OK with one
                    // purchase and INAPP failing give that purchase with INAPP's error.
                    val error = listOf(subsResult, inappResult).map { mapBillingResult(it) }
                        .filterIsInstance<State.Error>().firstOrNull()?.toPLYError()
                    // Pending purchases are dropped here, so neither restore nor
                    // synchronizePurchases returns them.
                    callback(found.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }, error)
                }
            }
        }
    }

    fun close() {
        // Cleared only when it still points here, so closing an older instance does not detach a
        // newer one.
        if (current === this) current = null
        billingClient.endConnection()
        job.cancel()
    }

    companion object {
        @Volatile
        internal var current: BillingRepository? = null

        @JvmStatic
        fun startConnection(repository: BillingRepository): Any {
            // A client that is already ready is not connected again.
            if (!repository.billingClient.isReady) repository.billingClient.startConnection(repository)
            return Unit
        }

        @JvmStatic
        fun retrySetup(repository: BillingRepository): Any {
            RetryPolicy.connectionRetryPolicy { startConnection(repository) }
            return Unit
        }

        /** OK becomes Idle; any other response an Error with Play's code and message. */
        @JvmStatic
        fun mapBillingResult(result: BillingResult): State =
            if (result.responseCode == BillingClient.BillingResponseCode.OK) State.Idle
            else State.Error(result.responseCode, result.debugMessage)

        @JvmStatic
        @JvmName("launchPurchaseFlow")
        internal fun launchPurchaseFlow(
            repository: BillingRepository,
            parameters: PurchaseParameters,
            builder: BillingFlowParams.Builder,
        ): BillingResult {
            // The offer token is set only when purchase chose an offer.
            val productParams = BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(parameters.productDetails)
                .apply { parameters.offer?.offerToken?.let { setOfferToken(it) } }
                .build()
            builder.setProductDetailsParamsList(listOf(productParams))
            // Play receives the vendor id's hashCode as decimal text, not the id itself, and none
            // without a vendor id. When a purchase is replaced, its token (previousPurchaseToken
            // first, then previousPurchase's) goes into the update params with the given
            // replacement mode, or WITH_TIME_PRORATION when none is given.
            PLYManager.user.vendorId?.let { builder.setObfuscatedAccountId(it.hashCode().toString()) }
            (parameters.previousPurchaseToken ?: parameters.previousPurchase?.purchaseToken)?.let { token ->
                builder.setSubscriptionUpdateParams(
                    BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                        .setOldPurchaseToken(token)
                        .setSubscriptionReplacementMode(
                            parameters.prorationMode?.replacementMode
                                ?: BillingFlowParams.SubscriptionUpdateParams.ReplacementMode.WITH_TIME_PRORATION
                        )
                        .build()
                )
            }
            // Returns only the launch result; the purchase's outcome arrives later through the
            // client's listener.
            return repository.billingClient.launchBillingFlow(parameters.activity, builder.build())
        }

        @JvmStatic
        fun forwardPurchaseResult(result: BillingResult, purchases: List<Purchase>?) {
            // Goes to the instance that last ran setup and was not closed; with none, the update
            // is logged and dropped.
            current?.onPurchasesUpdated(result, purchases)
                ?: PLYLogger.e("[GooglePlay] Purchase update with no billing repository")
        }
    }
}

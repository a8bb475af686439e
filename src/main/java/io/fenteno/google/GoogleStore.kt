/*
 * Adapts the billing repository to the SDK's Store interface: setup, purchase, restore and close
 * forward to it, and synchronize and checkPlans add a re-read of purchases and a per-plan
 * availability check. The repository is built on first use by createStore, which reads
 * PLYManager.safeContext, so Fenteno.Builder.build() must have run before any call here.
 * handleStoreResult turns the repository's (success, error) pair into one nullable error, and
 * setup uses it without a refresh.
 */
package io.fenteno.google

import android.app.Activity
import android.content.Context
import io.fenteno.ext.PLYLogger
import io.fenteno.ext.Store
import io.fenteno.managers.PLYManager
import io.fenteno.models.PLYError
import io.fenteno.models.PLYPlan
import io.fenteno.models.PLYPromoOffer
import io.fenteno.models.PLYSubscription

/** Google Play as the SDK's store (Fenteno.Builder.stores(listOf(GoogleStore()))). */
class GoogleStore : Store {

    override val name: String = "GOOGLE_PLAY_STORE"

    /**
     * If createStore throws, Kotlin's lazy keeps no value and the next access tries again.
     */
    private val repository: BillingRepository by lazy { createStore() }

    override fun setup(context: Context, callback: (Boolean, PLYError?) -> Unit) {
        // success == true gives callback(true, null); a null success with a null error gives
        // callback(false, Unknown("Google Play did not answer")).
        repository.setup { success, error ->
            handleStoreResult(this, false, { e: PLYError? -> callback(e == null, e) }, success, error)
        }
    }

    override fun purchase(activity: Activity, plan: PLYPlan, offer: PLYPromoOffer?, callback: (Boolean, PLYError?) -> Unit) {
        repository.purchase(activity, plan, offer, callback)
    }

    override fun restore(callback: (List<PLYSubscription>, PLYError?) -> Unit) {
        repository.restore(callback)
    }

    /** Re-reads the purchases without the user asking. */
    fun synchronize(callback: (List<PLYSubscription>, PLYError?) -> Unit) {
        repository.synchronizePurchases(callback)
    }

    /** Tells, plan by plan, whether Play sells it. */
    fun checkPlans(plans: List<PLYPlan>, onPlan: (PLYPlan) -> Unit, onError: (PLYError) -> Unit) {
        // Sends one productDetails request per plan, and each answer is reported on its own; an
        // empty list triggers no callback. A missing product with no error is reported as
        // StoreProductNotAvailable.
        plans.forEach { plan ->
            repository.productDetails(plan) { product, error ->
                if (product != null) onPlan(plan) else onError(error ?: PLYError.StoreProductNotAvailable)
            }
        }
    }

    override fun close() {
        repository.close()
    }

    companion object {
        /** The billing repository on the SDK's context; Fenteno.Builder.build() must have run. */
        @JvmStatic
        fun createStore(): BillingRepository {
            val context = PLYManager.safeContext
                ?: throw IllegalStateException("Fenteno.Builder(...).build() must run before the store is used")
            return BillingRepository(context)
        }

        /**
         * Ends a store operation: on success, optionally re-reads the purchases ([refresh]), then
         * tells [callback] null; on failure tells it the error.
         */
        @JvmStatic
        fun handleStoreResult(
            store: GoogleStore,
            refresh: Boolean,
            callback: (PLYError?) -> Unit,
            success: Boolean?,
            error: PLYError?,
        ): Any {
            // success is nullable, and only true counts; false and null both take the error
            // branch.
            if (success == true) {
                if (refresh) {
                    // The refresh is not awaited: callback(null) runs right after it starts, and a
                    // failed refresh is only logged.
                    store.synchronize { _, e -> if (e != null) PLYLogger.e("[GooglePlay] Refresh failed: ${e.message}") }
                }
                callback(null)
            } else {
                callback(error ?: PLYError.Unknown("Google Play did not answer"))
            }
            return Unit
        }
    }
}

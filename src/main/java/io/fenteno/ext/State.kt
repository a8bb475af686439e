package io.fenteno.ext

import io.fenteno.models.PLYPlan

/**
 * The purchase flow's state, as the purchase screen observes it. An [Error] carries the store's
 * response code (BillingClient.BillingResponseCode for Google Play).
 */
sealed class State {
    object Idle : State()
    object Loading : State()
    data class PurchaseStarted(val plan: PLYPlan?) : State()
    /** The store reported a purchase; it is not yet acknowledged. */
    data class PurchaseCompleted(val plan: PLYPlan?) : State()
    object PurchasePending : State()
    object RestoreCompleted : State()
    object NothingToRestore : State()
    data class Error(val errorCode: Int, val message: String? = null) : State()
}

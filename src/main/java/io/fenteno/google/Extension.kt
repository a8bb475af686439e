/*
 * Converts Google Play Billing types into this library's own models. It picks the ProductDetails
 * that matches a plan, maps a distribution type to a Play product type, and turns billing response
 * codes and purchase states into PLYError and PLYPurchaseState. The functions are independent of
 * each other and keep no state.
 */
package io.fenteno.google

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import ch.nzz.mobile.R
import io.fenteno.common.plyString
import io.fenteno.ext.DistributionType
import io.fenteno.ext.PLYPurchaseState
import io.fenteno.ext.State
import io.fenteno.managers.PLYManager
import io.fenteno.models.PLYError
import io.fenteno.models.PLYPlan
import java.util.Locale

/**
 * Prefers a product whose productId matches and whose subscription offers include the plan's
 * basePlanId. If none qualifies, it falls back to the first product with a matching productId, so
 * a product without offers still matches. It returns null when no productId matches.
 */
internal fun List<ProductDetails>.findProductForPlan(plan: PLYPlan): ProductDetails? {
    return firstOrNull {
        !it.subscriptionOfferDetails.isNullOrEmpty() &&
            !it.subscriptionOfferDetails?.filter { it1 ->
                it1.basePlanId == plan.basePlanId }.isNullOrEmpty() &&
            it.productId == plan.store_product_id
    } ?: firstOrNull {
        it.productId == plan.store_product_id
    }
}

/**
 * Only the two one-time types map to INAPP, and UNKNOWN is treated as a subscription.
 */
internal fun DistributionType.productType() = when(this) {
    DistributionType.CONSUMABLE,
    DistributionType.NON_CONSUMABLE -> BillingClient.ProductType.INAPP
    DistributionType.RENEWING_SUBSCRIPTION,
    DistributionType.NON_RENEWING_SUBSCRIPTION,
    DistributionType.UNKNOWN -> BillingClient.ProductType.SUBS
}

internal fun State.Error.toPLYError(): PLYError {
    return when (this.errorCode) {
        BillingClient.BillingResponseCode.USER_CANCELED -> PLYError.PaymentCancelled
        BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> PLYError.BillingUnavailable
        BillingClient.BillingResponseCode.DEVELOPER_ERROR -> PLYError.GoogleDeveloperError
        BillingClient.BillingResponseCode.ERROR -> PLYError.GoogleError
        BillingClient.BillingResponseCode.ITEM_UNAVAILABLE -> PLYError.StoreProductNotAvailable
        BillingClient.BillingResponseCode.SERVICE_TIMEOUT,
        BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE,
        BillingClient.BillingResponseCode.SERVICE_DISCONNECTED ->
            PLYError.CloudServiceNetworkConnectionFailed
        else -> PLYError.Unknown().apply {
            // For unlisted codes, keeps the new error's own message if it is non-empty, else uses
            // the localized unknown-error string, then appends the numeric code. With no context,
            // %s prints "null".
            message = "%s\nError Code: %d".format(
                Locale.US,
                message.takeIf { it?.isNotEmpty() == true } ?:
                PLYManager.safeContext?.plyString(R.string.ply_in_app_unknown_error),
                this@toPLYError.errorCode
            )
        }
    }
}

/**
 * Any state other than PURCHASED or PENDING becomes UNKNOWN.
 */
internal fun Purchase.toPLYPurchaseState(): PLYPurchaseState {
    return when (this.purchaseState) {
        Purchase.PurchaseState.PURCHASED -> PLYPurchaseState.PURCHASED
        Purchase.PurchaseState.PENDING -> PLYPurchaseState.PENDING
        else -> PLYPurchaseState.UNKNOWN
    }
}

/*
 * Bundles what a purchase flow needs: the launching activity, the chosen product and offer, and
 * optional details of a previous purchase to replace.
 */
package io.fenteno.google

import android.app.Activity
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import io.fenteno.models.PLYPlanUpdatePolicy

/**
 * Only activity and productDetails are required.
 */
internal data class PurchaseParameters(
    val activity: Activity,
    val offer: ProductDetails.SubscriptionOfferDetails? = null,
    val productDetails: ProductDetails,
    val previousPurchase: Purchase? = null,
    val previousPurchaseToken: String? = null,
    val prorationMode: PLYPlanUpdatePolicy? = null,
)

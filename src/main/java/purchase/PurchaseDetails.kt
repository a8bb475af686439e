package purchase

import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails

/** A Play purchase together with the details of the product bought. */
data class PurchaseDetails(val purchase: Purchase, val skuDetails: SkuDetails)

/*
 * Reads Google Play subscription purchases for React Native. The module builds a BillingClient
 * when it is constructed and connects it when React Native initializes the module.
 * getProductDetail queries the user's subscription purchases and returns fields of the purchase
 * that matches a product ID, or null.
 */
package ch.nzz.mobile

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryPurchasesParams
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

class NZZPianoUtilsModule(reactContext: ReactApplicationContext) :
        ReactContextBaseJavaModule(reactContext) {
    override fun getName(): String = "NZZPianoUtilsModule"

    private val billingClient: BillingClient
    private var isReady: Boolean = true
    private var disconnected: Boolean = false

    init {
        // The builder needs a purchases listener, and updates from it are ignored here because
        // this module only queries existing purchases. enablePendingPurchases is also required
        // before build can create a client.
        billingClient =
                BillingClient.newBuilder(reactContext)
                        .setListener { _: BillingResult, _: List<Purchase?>? -> }
                        .enablePendingPurchases()
                        .build()
    }

    /**
     * React Native calls initialize after constructing the module, so the billing connection
     * starts once the module is registered.
     */
    override fun initialize() {
        super.initialize()
        startConnection()
    }

    fun startConnection() {
        // The listener only records setup and disconnect outcomes in isReady and disconnected; it
        // does not reconnect.
        billingClient.startConnection(
                object : BillingClientStateListener {
                    override fun onBillingSetupFinished(billingResult: BillingResult) {
                        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                            isReady = true
                        }
                    }

                    override fun onBillingServiceDisconnected() {
                        disconnected = true
                    }
                }
        )
    }

    @ReactMethod
    fun getProductDetail(productId: String, callback: Callback) {
        // Queries subscription items only. The first entry whose products contain productId is used,
        // and later matches are ignored.
        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build()) { result,
                                                                                 productDetailsList
          ->
            if (result.responseCode == BillingClient.BillingResponseCode.OK && productDetailsList != null) {
                val product =
                        productDetailsList.find { purchase: Purchase ->
                            purchase.products.contains(productId)
                        }

                // No purchase owns productId, so JavaScript receives null, as it also does for a
                // non-OK response or a null list.
                if (product == null) {
                    callback.invoke(null)
                    return@queryPurchasesAsync
                }

                val map = Arguments.createMap()

                map.apply {
                    putString("signature", product.signature)
                    putBoolean("isAutoRenewing", product.isAutoRenewing)

                    putString("packageName", product.packageName)
                    // Echoes the requested ID instead of reading it from the purchase, which may
                    // list several products.
                    putString("productId", productId)

                    putString("purchaseToken", product.purchaseToken)
                    putString("orderId", product.orderId)
                }
                callback.invoke(map)
            } else {
                callback.invoke(null)
            }
        }
    }
}

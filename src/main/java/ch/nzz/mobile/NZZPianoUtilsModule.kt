package ch.nzz.mobile

import billing.BillingStateListener
import billing.QueryParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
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

    /**
     * The client is built here, and initialize() later starts the connection.
     */
    init {
        billingClient =
                BillingClient.g(reactContext)
                        .d { _: BillingResult, _: List<Purchase?>? -> }
                        .b()
                        .a()
    }

    override fun initialize() {
        super.initialize()
        startConnection()
    }

    fun startConnection() {
        billingClient.k(
                object : BillingStateListener {
                    override fun onBillingSetupFinished(billingResult: BillingResult) {
                        if (billingResult.b() == BillingClient.BillingResponseCode.OK) {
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
        // Queries subscription items only. The first entry whose d() contains productId is used,
        // and later matches are ignored.
        billingClient.j(QueryParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build()) { result,
                                                                                 productDetailsList
          ->
            if (result.b() == BillingClient.BillingResponseCode.OK && productDetailsList != null) {
                val product =
                        productDetailsList.find { purchase: Purchase ->
                            purchase.d().contains(productId)
                        }

                // JS receives null when nothing matches, when the result is not OK, and when the
                // list is null, so these cases are indistinguishable.
                if (product == null) {
                    callback.invoke(null)
                    // Returns from the query callback only, not from getProductDetail.
                    return@j
                }

                val map = Arguments.createMap()

                map.apply {
                    putString("signature", product.h())
                    putBoolean("isAutoRenewing", product.j())

                    putString("packageName", product.c())
                    // Echoes the requested id rather than a value read from the matched entry.
                    putString("productId", productId)

                    putString("purchaseToken", product.f())
                    putString("orderId", product.a())
                }
                callback.invoke(map)
            } else {
                callback.invoke(null)
            }
        }
    }
}

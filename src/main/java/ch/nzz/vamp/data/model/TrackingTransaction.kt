/*
 * Holds a mutable purchase-tracking record that starts entirely from defaults. Callers set its
 * fields and add items after construction.
 */
package ch.nzz.vamp.data.model

import ch.nzz.vamp.extensions.md5
import ch.nzz.vamp.utils.currentUTCTimeZoneDate

import java.util.Date

class TrackingTransaction {
    /**
     * Computed once per instance, from the MD5 of the current UTC date at construction.
     */
    var transactionID: String = "${Date().currentUTCTimeZoneDate.md5}"
    var total: TransactionTotal = TransactionTotal()
    /**
     * Starts empty, so a transaction has no items until callers append them.
     */
    var item: MutableList<TransactionItem> = mutableListOf()

    class TransactionTotal {
        var paymentMethod: String = "IAP"
    }

    class TransactionItem {
        /**
         * Defaults to one unit per item.
         */
        var quantity: Int = 1
        var productInfo: ProductInfo = ProductInfo()
        var attributes: ProductAttributes = ProductAttributes()
        var price: ProductPrice = ProductPrice()
    }

    class ProductPrice {
        /**
         * Kept as text and empty until set.
         */
        var priceWithTax: String = ""
    }
}

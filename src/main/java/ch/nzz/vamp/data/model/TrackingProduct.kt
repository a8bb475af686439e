package ch.nzz.vamp.data.model

/**
 * Product part of a tracked purchase transaction.
 */
class ProductInfo {
    var productID: String = ""
    var productName: String = ""
    var sku: String = ""
}

class ProductAttributes {
    var subscriptionPeriod: String = ""
}

package io.fenteno.models

/**
 * An error of the SDK or of the store. Each case reads as its own message; [Unknown] carries a
 * message that its creator sets.
 */
sealed class PLYError(message: String? = null) : Exception(message) {
    object PaymentCancelled : PLYError("The user cancelled the payment")
    object BillingUnavailable : PLYError("Billing is not available on this device")
    object GoogleDeveloperError : PLYError("Google Play developer error")
    object GoogleError : PLYError("Google Play error")
    object StoreProductNotAvailable : PLYError("The product is not available in the store")
    object CloudServiceNetworkConnectionFailed : PLYError("The store service could not be reached")
    object NotInitialized : PLYError("The SDK is not started")
    object NoStore : PLYError("No store is configured")
    class Unknown(override var message: String? = null) : PLYError(message)
}

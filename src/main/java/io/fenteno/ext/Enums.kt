package io.fenteno.ext

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The store environment a subscription was bought in. */
@Serializable
enum class PLYEnvironment {
    @SerialName("production") PRODUCTION,
    @SerialName("sandbox") SANDBOX
}

/** The state of one store purchase. Only PURCHASED is a completed payment. */
enum class PLYPurchaseState {
    PURCHASED, PENDING, UNKNOWN
}

/** How a plan is sold; decides the Play product type (see google/Extension.kt). */
@Serializable
enum class DistributionType {
    CONSUMABLE, NON_CONSUMABLE, RENEWING_SUBSCRIPTION, NON_RENEWING_SUBSCRIPTION, UNKNOWN
}

/** Predefined user attributes that the host app can set with [Fenteno.setAttribute]. */
enum class Attribute(val key: String) {
    MOENGAGE_UNIQUE_ID("moengage_unique_id")
}

/**
 * How much of the purchase flow the SDK runs. [Full]: it launches and processes purchases itself.
 * [PaywallObserver]: it shows paywalls and observes purchases that the app makes.
 */
sealed class PLYRunningMode {
    object Full : PLYRunningMode()
    object PaywallObserver : PLYRunningMode()
}

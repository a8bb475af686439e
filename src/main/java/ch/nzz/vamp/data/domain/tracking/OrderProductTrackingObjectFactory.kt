/*
 * Builds the paywall's order events; both share one private builder with fixed component fields
 * and differ only in the action and the non-interactive flag.
 */
package ch.nzz.vamp.data.domain.tracking

import ch.nzz.vamp.data.model.TrackingObject

object OrderProductTrackingObjectFactory {

    /** A subscription purchase went through. */
    fun paymentSuccessful(): TrackingObject = order("payment-successful", nonInteractive = true)

    /** The reader pressed a subscription offer's button. */
    fun subscriptionButtonPressed(): TrackingObject = order("subscription-button", nonInteractive = false)

    /**
     * The flag ends up in the event info as the text "true" or "false"; a purchase success sets
     * it, a button press does not.
     */
    private fun order(action: String, nonInteractive: Boolean) =
        trackingEvent(
            eventName = "Order Product",
            eventAction = action,
            componentId = "order-product",
            componentName = "Order Product",
            componentType = "paywall",
            componentSubType1 = "order",
            nonInteractive = nonInteractive,
        )
}

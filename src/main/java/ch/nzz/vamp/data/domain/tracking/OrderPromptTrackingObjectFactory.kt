package ch.nzz.vamp.data.domain.tracking

import ch.nzz.vamp.data.model.TrackingObject

object OrderPromptTrackingObjectFactory {

    /** The paywall's order prompt was shown; the app, not the reader, triggers it. */
    fun orderPromptDisplayed(): TrackingObject =
        trackingEvent(
            eventName = "Order Prompt",
            eventAction = "display",
            componentId = "order-prompt",
            componentName = "Order Prompt",
            componentType = "paywall",
            componentSubType1 = "order",
            nonInteractive = true,
        )
}

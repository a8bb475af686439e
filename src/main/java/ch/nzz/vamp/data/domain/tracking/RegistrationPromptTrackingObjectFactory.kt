package ch.nzz.vamp.data.domain.tracking

import ch.nzz.vamp.data.model.TrackingObject

object RegistrationPromptTrackingObjectFactory {

    /** The registration wall was shown; the app, not the reader, triggers it. */
    fun registrationPromptDisplayed(): TrackingObject =
        trackingEvent(
            eventName = "Registration Prompt",
            eventAction = "display",
            componentId = "registration-prompt",
            componentName = "Registration Prompt",
            componentType = "paywall",
            componentSubType1 = "registration",
            nonInteractive = true,
        )
}

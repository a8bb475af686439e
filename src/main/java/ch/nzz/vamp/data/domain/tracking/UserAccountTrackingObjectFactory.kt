/*
 * Builds user-account events for the login and registration flows; each public function names its
 * flow and action, and one private builder derives the component id and subtype from the flow.
 */
package ch.nzz.vamp.data.domain.tracking

import ch.nzz.vamp.data.model.SocialLoginEventValue
import ch.nzz.vamp.data.model.TrackingObject

object UserAccountTrackingObjectFactory {

    /**
     * The three display events are the only ones here marked non-interactive.
     */
    fun registrationFormDisplayed(): TrackingObject = account("registration", "form-display", nonInteractive = true)

    fun emailFieldDisplayed(): TrackingObject = account("login", "email-field-display", nonInteractive = true)

    fun passwordFieldDisplayed(): TrackingObject = account("login", "password-field-display", nonInteractive = true)

    /** The value says how the reader logged in: "normal" or "google". */
    fun loginSuccess(eventType: SocialLoginEventValue = SocialLoginEventValue.normal): TrackingObject =
        account("login", "success", eventType.value)

    /**
     * As with loginSuccess, the event value carries the login kind, normal unless given.
     */
    fun registrationSuccess(eventType: SocialLoginEventValue = SocialLoginEventValue.normal): TrackingObject =
        account("registration", "success", eventType.value)

    fun errorOnLogin(eventType: SocialLoginEventValue = SocialLoginEventValue.normal): TrackingObject =
        account("login", "error", eventType.value)

    /**
     * Registration errors carry no event value, unlike login errors.
     */
    fun errorOnRegister(): TrackingObject = account("registration", "error")

    /**
     * For example, flow "login" with action "error" gives componentId "user-account-login", and
     * "login" as both the subtype and subCategory1.
     */
    private fun account(flow: String, action: String, value: String = "", nonInteractive: Boolean = false) =
        trackingEvent(
            eventName = "User Account",
            eventAction = action,
            componentId = "user-account-$flow",
            componentName = "User Account",
            componentType = "user account",
            componentSubType1 = flow,
            eventValue = value,
            nonInteractive = nonInteractive,
        )
}

/*
 * Gathers log event names as compile-time string constants in one object, so call sites share one
 * spelling and the compiler inlines each value where it is used.
 */
package ch.nzz.vamp.timber

/** ALL STRINGS USED AS LOG EVENTS SHOULD BE DEFINED HERE */
object LogEvent {
    /**
     * Basic is the only constant whose value differs from its own name; every other value here
     * repeats the constant name.
     */
    const val Basic = "VAMP"
    const val MainViewModel = "MainViewModel"
    const val Registration = "Registration"
    const val TrackThunderEvent = "TrackThunderEvent"
    const val ScreenExit = "ScreenExit"
    const val ScreenEnter = "ScreenEnter"
    const val ScreenOrientation = "ScreenOrientation"
    const val Login = "Login"
    const val Logout = "Logout"
    const val MainActivityLifecycle = "MainActivityLifecycle"
    const val ContextMenuItemChosen = "ContextMenuItemChosen"
    const val SettingsCountry = "SettingsCountry"
    const val SettingsNotification = "SettingsNotification"
    const val ForceAppUpdate = "ForceAppUpdate"
    const val SettingsAudio = "SettingsAudio"
    const val StartTracking = "StartTracking"
    const val StopTracking = "StopTracking"
    const val PlaybackService = "PlaybackService"
    const val BaumService = "BaumService"
    const val Billing = "Billing"
    const val WebViewError = "WebViewError"
}

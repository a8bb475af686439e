package net.norrorel.sdk.consentlayer.model.valueObjects

/** The consent-layer button that was clicked. */
enum class CmpButtonEvent {
    UNKNOWN,
    ACCEPT_ALL,
    REJECT_ALL,
    SAVE,
    CLOSE,
}

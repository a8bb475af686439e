package ch.nzz.vamp.data.model

/**
 * How a login or registration was made, as sent to tracking.
 */
enum class SocialLoginEventValue(val value: String) {
    normal("normal"),
    google("google")
}

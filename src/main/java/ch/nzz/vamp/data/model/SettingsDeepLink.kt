package ch.nzz.vamp.data.model

/**
 * Deep-link hosts that open a settings screen; [value] is the host.
 */
enum class SettingsDeepLink(val value: String) {
    ACCOUNT("account"),
    NOTIFICATIONS("notifications"),
    COUNTRY("country"),
    AUDIO("audio"),
    THEME("theme")
}

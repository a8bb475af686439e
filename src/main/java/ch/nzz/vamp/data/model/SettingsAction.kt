package ch.nzz.vamp.data.model

/**
 * What a row of the settings list opens.
 */
enum class SettingsAction {
    account, login, subscription, notification, country, audio, feedback, contact, imprint, termsAndCondition, none
}

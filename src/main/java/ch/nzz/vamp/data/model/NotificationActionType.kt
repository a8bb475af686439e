/*
 * Lists notification action kinds, each paired with the string code stored in its action field.
 */
package ch.nzz.vamp.data.model

enum class NotificationActionType(val action: String) {
    LOGIN("login"),
    SWISS_TO_GERMAN("chde"),
    GERMAN_TO_SWISS("dech"),
    BOOKMARK_ADD_SUCCESS("bookmark-add-success"),
    BOOKMARK_ANONYMOUS("bookmark-anonymous-success"),
    AUDIO_LOGIN_REQUIRED("audio-login-required"),
    NONE("")
}

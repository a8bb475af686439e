package ch.nzz.vamp.objects

/**
 * "user_status" of a page-view flush; [value] is the wire value.
 */
enum class UserStatus(val value: String) {
    ANONYMOUS("anonymous"),
    REGISTERED("registered"),
    SUBSCRIBER("subscriber")
}

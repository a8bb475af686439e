package ch.nzz.vamp.objects

/**
 * User properties kept in the profile; [key] is the property name on the server.
 */
enum class UserProperty(val key: String) {
    COUNTRY("country"),
    GEMEINDE("gemeinde"),
    REGION("region"),
    APP_STORE_COUNTRY("app_store_country")
}

package net.norrorel.cm_sdk_android_v3

/** The operation a consent page load is performed for. */
enum class UseCase {
    CHECK_CONSENT,
    PERFORM_DRY_CHECK_CONSENT,
    VERIFY_CONSENT_ON_INITIALIZE,
    IMPORT_CONSENT,
}

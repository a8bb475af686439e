package callbacks

/** What a step of the paywall SDK's subscription screens reports back to the screen that started it. */
enum class FragmentCallback {
    STARTED, CANCELLED, CONFIRMED, DISMISSED, FAILED, FINISHED, RETRIED
}

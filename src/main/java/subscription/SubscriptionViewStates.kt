package subscription

/**
 * What the subscription screen shows: title (HTML, empty when none), pro icon, text and footer
 * (HTML), each shown or hidden.
 */
class SubscriptionViewStates(
    title: String?,
    val infoVisibility: Int,
    val hasText: Boolean,
    val text: String?,
    val footerTextCheck: Boolean,
    val footerText: String?
) {
    val title: String = title.orEmpty()
}

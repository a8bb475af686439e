/*
 * Maps deep-link URIs to navigation directions, using the link's host, not its path, as the
 * routing key.
 */
package ch.nzz.vamp

import android.net.Uri
import android.text.TextUtils

import androidx.navigation.NavDirections

class NavigationRouter {
    /**
     * A link with no path segments counts as a department link.
     */
    fun isDepartment(deepLink: Uri) = deepLink.pathSegments.size == 0

    fun getDepartment(deepLink: Uri) = deepLink.host

    fun handleDeepLink(deepLink: Uri): NavDirections? = when {
        // A host starting with "ld." or made only of digits is treated as an article id, so host
        // 12345 opens the article pager with "12345".
        deepLink.host?.startsWith("ld.") == true || deepLink.host?.let { TextUtils.isDigitsOnly(it) } == true -> MainGraphDirections.actionGlobalArticlePagerFragment(deepLink.host ?: "")
        deepLink.host == "registrieren" -> MainGraphDirections.actionGlobalLoginFragment()
        deepLink.host == "settings" -> MainGraphDirections.actionGlobalSettingsGraph()
        deepLink.host == "abonnemente" -> MainGraphDirections.actionGlobalSubscriptionFragment(null)
        else -> null
    }
}

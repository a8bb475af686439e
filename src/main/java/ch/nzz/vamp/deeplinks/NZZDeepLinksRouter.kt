/*
 * Implements the router with fixed answers: no Uri counts as an article, and every other method
 * returns null whatever it is given.
 */
package ch.nzz.vamp.deeplinks

import android.net.Uri
import androidx.navigation.NavDirections

class NZZDeepLinksRouter : DeepLinksRouter {
    override fun isArticle(uri: Uri): Boolean = false

    override fun getArticleId(uri: Uri): String? = null

    override fun getArticleQuery(uri: Uri): String? = null

    override fun handleDeepLink(deepLink: Uri): NavDirections? = null
}

/*
 * Declares how a Uri is checked for an article, how its id and query are read, and how it maps to
 * navigation directions.
 */
package ch.nzz.vamp.deeplinks

import android.net.Uri
import androidx.navigation.NavDirections

interface DeepLinksRouter {
    fun isArticle(uri: Uri): Boolean

    fun getArticleId(uri: Uri): String?

    fun getArticleQuery(uri: Uri): String?

    fun handleDeepLink(deepLink: Uri): NavDirections?
}

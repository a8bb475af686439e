package deeplink

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.navigation.NavController
import ch.nzz.mobile.R
import ch.nzz.vamp.MainActivity
import ch.nzz.vamp.NavigationRouter
import ch.nzz.vamp.deeplinks.DeepLinksRouter
import ch.nzz.vamp.subdepartment.URLType
import data.AppStateRepository
import main.MainViewModel

/**
 * Routes the links that MainActivity's own rules leave: the flavour's router first, then the host names of the
 * navigation router; any other web link opens as a department page.
 */
class DeepLinkHandler(val appState: AppStateRepository, private val router: DeepLinksRouter) {
    var pendingIntent: Intent? = null

    fun handleDeepLink(navController: NavController, activity: MainActivity, viewModel: MainViewModel) {
        val uri = pendingIntent?.data ?: return
        pendingIntent = null
        val directions = router.handleDeepLink(uri) ?: NavigationRouter().handleDeepLink(uri)
        when {
            directions != null -> navController.navigate(directions)
            isWebLink(uri, activity) -> viewModel.navigateToSubdepartament(uri.toString(), null, URLType.Generic)
        }
    }

    companion object {
        /** An http(s) link, as opposed to one in the app's own scheme. */
        fun isWebLink(uri: Uri, context: Context) =
            uri.scheme != context.getString(R.string.deeplink_url_scheme) && uri.scheme?.startsWith("http") == true

        fun extractSource(intent: Intent) = AttributionSource(intent.data, intent.extras)
    }
}

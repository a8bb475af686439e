/*
 * Feeds the signed-in or anonymous user's data into the loaded page as JavaScript, opens links to
 * other pages in the external browser, logs load errors for the configured web app URL, and
 * answers HTTP basic auth with configured credentials. Injection needs two things, `pageFinished`
 * and a non-null `user`, so it runs from whichever of `onPageFinished` and the `user` setter comes
 * last, and again on each later trigger. The script reaches the page only between `bind` and
 * `unbind`. Without a binding the script is still built and `regionLoaded` is still updated, but
 * nothing runs.
 */
package ch.nzz.vamp.presentation.ui.webview

import android.os.Build
import android.webkit.HttpAuthHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.annotation.RequiresApi
import ch.nzz.vamp.data.model.AnonymousUser
import ch.nzz.vamp.data.model.AuthenticatedUser
import ch.nzz.vamp.data.model.CountryModel
import ch.nzz.vamp.data.model.User
import ch.nzz.vamp.data.repository.ConfigRepository
import ch.nzz.vamp.databinding.WebviewFragmentBinding
import ch.nzz.vamp.extensions.handleError
import ch.nzz.vamp.extensions.isSameUrl
import ch.nzz.vamp.extensions.md5
import ch.nzz.vamp.extensions.openBrowser
import ch.nzz.vamp.utils.AppUtils
import timber.log.Timber

class VampWebViewClient(
    val webviewFragment: WebviewFragment,
    val configRepository: ConfigRepository
): WebViewClient() {

    /**
     * Set by `bind` and cleared by `unbind`; while it is null, `injectUserScript` has no WebView
     * to run its scripts in.
     */
    private var binding: WebviewFragmentBinding? = null

    /**
     * Every assignment re-injects, so a changed user is pushed to a page that has already finished
     * loading; before that the value is only stored.
     */
    var user: User? = null
        set(value) { field = value; injectUserScript() }
    /**
     * Becomes true on the first finished page and is never set back to false here, so a later
     * `user` change injects straight away.
     */
    private var pageFinished = false

    /**
     * Region key of the user last injected, or null when that user has no region or is neither an
     * anonymous nor an authenticated user.
     */
    var regionLoaded: String? = null
        private set

    companion object {
        const val INITIAL = 0
    }

    fun bind(binding: WebviewFragmentBinding) {
        this.binding = binding
    }

    fun unbind() {
        binding = null
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)

        pageFinished = true

        injectUserScript()
    }

    /**
     * Builds one of two scripts, runs it through a `javascript:` URL, then sends the municipality
     * event and records the region.
     */
    private fun injectUserScript() {
        if (!pageFinished) return

        // Local copy so the type checks below smart-cast and the value cannot change during one
        // injection.
        val user = user

        if (user == null)
            return

        // Signed-in users get the full profile. The hash of `getUserHash()` and the hashed
        // read-article list are filled only when `c1LegalPer` is true, otherwise `null` and an
        // empty array. Blank article ids become empty strings instead of hashes. Country falls
        // back to CH when it is null or UNKNOWN. When the region key is null or blank, `takeIf`
        // yields null, so the quoted region code becomes the text "null". Any other `User` type
        // takes the `else` script with empty ids.
        val userScript = when (user) {
            is AuthenticatedUser -> {
                """
            var user =
            [
                {
                    "profile": [{
                        "profileInfo": {
                            "profileID": "${user.userId}",
                            "userHash": ${if (user.c1LegalPer) "\"${user.getUserHash().md5}\"" else "null"}
                        },
                        "attributes": {
                            "c1": {
                                "trackingID": "${user.trackingId ?: ""}",
                                "sessionID": "${user.serviceSessionId}",
                                "subscriptionStatus": ${user.isSubscriber()},
                                "subscriptionStatusStore": "true",
                                "subscriptionStatusSite": "${configRepository.config?.c1?.subscriptionStatusSite ?: ""}",
                                "clientCountryCode": "${(user.country?.takeIf { it != CountryModel.UNKNOWN } ?: CountryModel.CH).type}",
                                "clientRegionCode": "${user.region?.key.takeIf { !user.region?.key.isNullOrBlank() && user.region != null }}",
                                "hasTrial": ${user.hasTrial},
                                "hasAdFree": ${user.hasAdFree(configRepository)},
                                ${if (user.c1LegalPer) "\"optins\": {\n                        \"c1LegalPer\": ${user.c1LegalPer}\n                    }," else ""}
                                "actionGroups": {
                                    "cmsSnippet": {
                                        "parameters": [
                                            ${if (user.userActions.isNotEmpty()) user.userActions.joinToString("\", \"", "\"", "\"") else ""}
                                        ]
                                    }
                                }
                            }
                        }
                    }]
                }
            ];
            window.vamp = window.vamp || {};
            window.vamp.isWhatsAppInstalled = ${AppUtils().isWhatsAppInstalled()};
            window.digitalData = window.digitalData || {};
            window.digitalData.user = user;
            if (!window.dS || !window.dS.ingress) {
                window.dS = {ingress: {app: {}}}
            }
            window.dS.ingress.app = window.dS.ingress.app || { "version": "3.53.6(35306)" };
            window.vamp.bookmarks = [${user.bookmarks.joinToString(",") { "\"$it\"" }}];
            window.vamp.readArticles = [${user.readArticles?.takeIf { user.c1LegalPer }?.joinToString(",") { if (it.isNotBlank()) "\"${it.md5}\"" else "\"\"" } ?: ""}];
            """
            }
            else -> {
                // A safe cast, so a user of another type gets a null here and then CH as country
                // and "null" as region code.
                val anonymousUser = user as? AnonymousUser
                """
            var user =
            [
                {
                    "profile": [{
                        "profileInfo": {
                            "profileID": "",
                            "userHash": null
                        },
                        "attributes": {
                            "c1": {
                                "trackingID": "",
                                "sessionID": "",
                                "subscriptionStatus": "false",
                                "clientCountryCode": "${(anonymousUser?.country?.takeIf { it != CountryModel.UNKNOWN } ?: CountryModel.CH).type}",
                                "clientRegionCode": "${anonymousUser?.region?.key.takeIf { !anonymousUser?.region?.key.isNullOrBlank() }}",
                                "actionGroups": {
                                    "cmsSnippet": {
                                        "parameters": [
                                        ]
                                    }
                                }
                            }
                        }
                    }]
                }
            ];
            window.vamp = window.vamp || {};
            window.vamp.isWhatsAppInstalled = ${AppUtils().isWhatsAppInstalled()};
            window.digitalData = window.digitalData || {};
            window.digitalData.user = user;
            if (!window.dS || !window.dS.ingress) {
                window.dS = {ingress: {app: {}}}
            }
            window.dS.ingress.app = window.dS.ingress.app || { "version": "3.53.6(35306)" };
            window.vamp.bookmarks = [];
            """
            }
        }

        val webview = binding?.webview
        // Wraps everything in a function that runs at once. It adds the page links from config,
        // logs "appready" and dispatches `appDataReady` after the user data is set, then pads the
        // body top by `getHeightSize()` pixels.
        val loadUrl = "javascript:(function() { $userScript window.nzzFirebase = window.nzzFirebase || {};  " +
                "window.nzzFirebase.pages = {      " +
                "'leserReporter': '${configRepository.config?.general?.pages?.leserReporter ?: ""}',      " +
                "'leserBildUpload': '${configRepository.config?.general?.pages?.leserBildUpload ?: ""}'  };  " +
                "console.log('Action: appready');  " +
                "window.dispatchEvent(new Event('appDataReady'));  " +
                "document.body.style.paddingTop = '${webviewFragment.getHeightSize()}px'; })()"
        Timber.d(loadUrl)
        // Does nothing while unbound, because `webview` is then null.
        webview?.loadUrl(loadUrl)

        val anonymousGemeinde = user as? AnonymousUser
        // The municipality comes from whichever user type is present; no event is sent when it or
        // its id is null.
        val gemeinde = anonymousGemeinde?.gemeinde ?: (user as? AuthenticatedUser)?.gemeinde
        gemeinde?.id?.let { id ->
           webview?.evaluateJavascript(
               "javascript:(function() {  window.dispatchEvent(new CustomEvent('setMunicipality', " +
                       "{ detail: { municipality: { id: '$id', name: '${gemeinde.name?.replace("\\", "\\\\")?.replace("'", "\\'")}', slug: '${gemeinde.slug}' }}}));})()"
           ) { result -> Timber.d("setMunicipality ${gemeinde.id}: $result") }
        }

        regionLoaded = when (user) {
            is AnonymousUser -> user.region?.key
            is AuthenticatedUser -> user.region?.key
            else -> null
        }
    }

    /**
     * Older-API callback; it takes the same decision as the request-based one but cannot see
     * redirects.
     */
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean = openExternalUrl(url)

    @RequiresApi(Build.VERSION_CODES.N)
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        // Redirects are left for the WebView to follow, so a server redirect during a load does
        // not open the browser.
        if (request?.isRedirect == true) {
            return false
        }

        return openExternalUrl(request?.url?.toString())
    }

    override fun onReceivedError(webview: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        // Only failures under the configured web app URL are handled, so errors from other hosts
        // are ignored. Without a configured URL the prefix is "" and every URL matches.
        if (failingUrl?.startsWith(configRepository.config?.general?.webview?.url ?: "") == true) {
            Timber.e(Exception("WebViewError url $failingUrl - error: ${description ?: "UNK DESC"} [$errorCode]"))
            handleError(webview)
        }
    }

    /**
     * API 23+ variant with the same URL filter; missing fields are logged as UNK placeholders.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    override fun onReceivedError(
        webview: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?
    ) {
        if (request?.url?.toString()?.startsWith(configRepository.config?.general?.webview?.url ?: "") == true) {
            Timber.e(Exception("WebViewError url ${request?.url ?: "UNK URL"} - error: ${error?.description ?: "UNK DESC"} [${error?.errorCode ?: "UNK CODE"}]"))
            handleError(webview)
        }
    }

    override fun onReceivedHttpAuthRequest(
        view: WebView?,
        handler: HttpAuthHandler,
        host: String?,
        realm: String?
    ) {
        Timber.tag("VAMP").d("webview basic auth")

        // Sends the configured login and password for any host and realm; both may be null when
        // the config is not loaded.
        handler.proceed(
            configRepository.config?.general?.webview?.login,
            configRepository.config?.general?.webview?.password
            )
    }

    /**
     * Returns false for the fragment's current URL so the WebView loads it itself. For every other
     * URL it returns true, so the WebView never loads it; the browser opens only for a non-null
     * URL while the fragment has an activity.
     */
    private fun openExternalUrl(url: String?): Boolean {
        // no new on the initial url
        if (webviewFragment.currentUrl.isSameUrl(url)) {
            return false
        }

        url?.let { webviewFragment.activity?.openBrowser(it) }

        return true
    }
}

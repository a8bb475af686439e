package net.norrorel.cm_sdk_android_v3

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.net.Uri
import android.util.Log
import java.lang.ref.WeakReference

/**
 * The consent SDK's manager: while no consent is stored, it opens the consent layer (the consent page in the
 * [WebViewManager]'s WebView, in the [DialogFactory]'s dialog over the activity). The page's "consent" message is
 * saved by the WebViewManager and closes the layer; an "error" message closes it with the failure reported.
 */
class CmpManager(context: Context) : WebViewManagerDelegate {

    private val userPreferences = CMPUserPreferencesService(context)

    private val webViewManager = WebViewManager(userPreferences).also {
        it.delegate = this
        it.retryManager = RetryManager(retryable = it)
    }

    private var dialog: Dialog? = null

    override val onClickLinkCallback: OnClickLinkCallback? = null

    /**
     * Opens the consent layer over [activity] with the consent page of app [appId] on [domain] (https unless the
     * domain names its scheme), unless a consent is stored or the layer is already shown.
     */
    fun checkAndOpen(activity: Activity, appId: String, domain: String) {
        if (userPreferences.getCmpString().isNotEmpty() || dialog?.isShowing == true) return
        val webView = webViewManager.createWebView(WeakReference(activity)) ?: return
        dialog = DefaultDialogFactory().createDialog(activity).apply {
            setContentView(WebViewContainer(webView).createContainer(activity))
            show()
        }
        val url = (if ("://" in domain) domain else "https://$domain").trimEnd('/') + "/?appID=" + Uri.encode(appId)
        Log.i(TAG, "Consent layer opened: $url")
        // true: the page shows its layer; false: the consent was given; a failure: the page's error
        webViewManager.loadConsentURL(url, UseCase.VERIFY_CONSENT_ON_INITIALIZE) { result ->
            result.onFailure { Log.e(TAG, "Consent layer failed: ${it.message}") }
            if (result.getOrNull() != true) close()
        }
    }

    override fun didReceiveOpenMessage() {
        dialog?.takeUnless { it.isShowing }?.show()
    }

    override fun didReceiveConsentMessage(consent: String, jsonObject: Map<String, Any>) {
        close()
    }

    override fun didReceiveError(error: String) {
        Log.w(TAG, error)
    }

    private fun close() {
        if (dialog != null) Log.i(TAG, "Consent layer closed")
        dialog?.dismiss()
        dialog = null
    }

    private companion object {
        const val TAG = "CmpManager"
    }
}

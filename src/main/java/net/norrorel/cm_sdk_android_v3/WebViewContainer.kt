package net.norrorel.cm_sdk_android_v3

import android.content.Context
import android.util.Log
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.annotation.Keep

/**
 * Container for a WebView used in the consentmanager SDK UI.
 *
 * Ensures safe attachment of the WebView to a container and provides handling
 * for lifecycle issues such as double-adding the same WebView.
 */
@Keep
class WebViewContainer(private val webView: WebView) {

    /**
     * Attempts to safely add the internal WebView to the given container.
     * If the WebView already has a parent, it is removed before re-adding.
     */
    private fun addWebViewSafely(container: FrameLayout) {
        // Any failure is swallowed here, so createContainer still returns, possibly with an empty
        // container.
        try {
            // Remove the WebView from its existing parent, if needed.
            (webView.parent as? ViewGroup)?.removeView(webView)

            // Add to the new container with full layout params.
            container.addView(
                webView,
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            )
        } catch (e: Exception) {
            // Log the failure and continue without the WebView attached.
            Log.e("CMP SDK", "Error adding webview")
        }
    }

    /**
     * Creates a new FrameLayout container and adds the WebView to it.
     *
     * @param context Android context used to construct the container view.
     * @return A FrameLayout containing the WebView, ready for use in UI.
     */
    fun createContainer(context: Context): FrameLayout {
        val container = FrameLayout(context)
        // Detaching from a previous parent lets one WebView be moved between containers; an
        // earlier container loses it.
        addWebViewSafely(container)
        return container
    }
}

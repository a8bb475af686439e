/*
 * Registers a React Native web view under the name NZZWebView that builds on the community web
 * view manager. Every view gets a plain RNCWebView subclass, and its client is replaced by one
 * that stops every native navigation. Instead, the client dispatches a should-start-load event to
 * the view's React tag so JavaScript decides what happens to the URL.
 */
package ch.nzz.mobile.webview

import android.webkit.WebResourceRequest
import android.webkit.WebView

import com.facebook.react.bridge.ReactContext
import com.facebook.react.uimanager.events.EventDispatcher
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.UIManagerHelper
import com.reactnativecommunity.webview.RNCWebViewManager
import com.reactnativecommunity.webview.RNCWebView
import com.reactnativecommunity.webview.RNCWebViewClient
import com.reactnativecommunity.webview.RNCWebViewWrapper
import com.reactnativecommunity.webview.events.TopShouldStartLoadWithRequestEvent

class NZZWebViewManager : RNCWebViewManager() {

    class ContextWebView(context: ThemedReactContext) : RNCWebView(context)
    class UrlInterceptClient : RNCWebViewClient() {
        override fun shouldOverrideUrlLoading(v: WebView?, r: WebResourceRequest?): Boolean {
            try {
                val id = RNCWebViewWrapper.getReactTagFromWebView(v!!)
                val reactContext: ReactContext = v.context as ReactContext
                // Looks up the dispatcher for the view's own tag, so the event reaches the
                // JavaScript handler of that view.
                val ed: EventDispatcher = UIManagerHelper.getEventDispatcherForReactTag(reactContext, id)!!
                val map = createWebViewEvent(v, r?.url.toString())
                ed.dispatchEvent(TopShouldStartLoadWithRequestEvent(id, map))
            } catch (e: Exception) {}
            // Returning true cancels every load in the WebView itself.
            return true
        }
    }

    override fun getName(): String {
        return REACT_CLASS
    }

    override fun createViewInstance(context: ThemedReactContext): RNCWebViewWrapper {
        return super.createViewInstance(context, ContextWebView(context))
    }

    /**
     * Super is not called here, so the only setup this manager does is to install the intercepting
     * client.
     */
    override fun addEventEmitters(reactContext: ThemedReactContext, viewWrapper: RNCWebViewWrapper) {
        viewWrapper.webView.webViewClient = UrlInterceptClient()
    }

    companion object {
        const val REACT_CLASS = "NZZWebView"
    }
}

package ch.nzz.mobile.webview

import android.webkit.WebResourceRequest
import android.webkit.WebView

import com.facebook.react.bridge.ReactContext
import com.facebook.react.uimanager.events.EventDispatcher
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.UIManagerHelper
import com.reactnativecommunity.webview.RNCWebViewManager
import com.reactnativecommunity.webview.f_2
import com.reactnativecommunity.webview.h_2
import com.reactnativecommunity.webview.r_2

import jd.j_2

class NZZWebViewManager : RNCWebViewManager() {

    class ContextWebView(context: ThemedReactContext) : f_2(context)
    class UrlInterceptClient : h_2() {
        /**
         * This always returns true, so the WebView never loads the URL itself. The URL is only
         * handed to the view's event dispatcher.
         */
        override fun shouldOverrideUrlLoading(v: WebView?, r: WebResourceRequest?): Boolean {
            try {
                val id = r_2.b.a(v!!)
                val reactContext: ReactContext = v.context as ReactContext
                val ed: EventDispatcher = UIManagerHelper.getEventDispatcherForReactTag(reactContext, id)!!
                val map = a(v, r?.url.toString())
                ed.dispatchEvent(j_2(id, map))
            } catch (e: Exception) {}
            return true
        }
    }

    override fun getName(): String {
        return REACT_CLASS
    }

    override fun createViewInstance(context: ThemedReactContext): r_2 {
        return super.createViewInstance(context, ContextWebView(context))
    }

    override fun addEventEmitters(reactContext: ThemedReactContext, viewWrapper: r_2) {
        // super is not called, so this client is the only emitter set up here.
        viewWrapper.webView.webViewClient = UrlInterceptClient()
    }

    companion object {
        const val REACT_CLASS = "NZZWebView"
    }
}

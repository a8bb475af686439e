/*
 * Hosts a WebView inside an AlertDialog and lets subclasses configure it, with an optional
 * JsBridge, before any page loads. The URL is kept in the fragment arguments. onCreate decides
 * whether to load, onCreateDialog inflates and configures the view, and onStart loads the URL
 * once.
 */
package app.webdialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.webkit.WebView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialogFragment
import ch.nzz.mobile.R

abstract class WebDialogFragment() : AppCompatDialogFragment() {
    private var webView: WebView? = null
    private var bridge: JsBridge? = null
    // Only load the URL on first creation, not after the state was restored
    private var shouldLoad: Boolean = false

    /**
     * Uses about:blank when there are no arguments or no url key, as after the no-arg constructor.
     */
    private val url by lazy {
        arguments?.getString("url") ?: "about:blank"
    }

    /**
     * Keeping the URL in arguments lets it survive recreation, which calls the no-arg constructor.
     */
    constructor(url: String) : this() {
        val args = Bundle()
        args.putString("url", url)
        arguments = args
    }

    protected fun getBridge(): JsBridge? {
        return this.bridge
    }

    protected abstract fun configureWebView(webView: WebView, bridge: JsBridge?)

    /**
     * The bridge is not saved in arguments, so it must be set before onCreateDialog or
     * configureWebView receives null.
     */
    fun setBridge(bridge: JsBridge?) {
        this.bridge = bridge
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        shouldLoad = savedInstanceState == null
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        webView = LayoutInflater.from(context).inflate(R.layout.web_dialog, null) as WebView
        webView?.let {
            configureWebView(it, bridge)
        }
        return AlertDialog.Builder(context)
            .setView(webView)
            .create()
    }

    override fun onStart() {
        super.onStart()
        if (this.shouldLoad) {
            // Clearing the flag stops later onStart calls from reloading the page.
            shouldLoad = false
            webView?.loadUrl(this.url)
        }
    }

    companion object
}

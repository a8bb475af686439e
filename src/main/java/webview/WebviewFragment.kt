/*
 * Both fragment names point at one class; VampWebView names the web view class.
 */
package webview

typealias WebviewFragment = ch.nzz.vamp.presentation.ui.webview.WebviewFragment

typealias WebViewFragment = ch.nzz.vamp.presentation.ui.webview.WebviewFragment

typealias VampWebView = ch.nzz.vamp.presentation.ui.webview.VampWebView

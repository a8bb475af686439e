/*
 * Names the app's WebviewFragment BaseWebViewFragment within this package.
 */
package ui

typealias BaseWebViewFragment = ch.nzz.vamp.presentation.ui.webview.WebviewFragment

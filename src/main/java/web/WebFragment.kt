/*
 * Lets this package use the app's WebviewFragment under the name WebFragment.
 */
package web

typealias WebFragment = ch.nzz.vamp.presentation.ui.webview.WebviewFragment

package app.webdialog

/**
 * The page-facing bridge a WebDialogFragment hands to its subclass's configureWebView, which
 * decides how to expose it to the page (typically WebView.addJavascriptInterface). It may be null
 * when none was set.
 */
interface JsBridge

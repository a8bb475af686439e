package ch.nzz.vamp.extensions

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.webkit.WebView

/** Opens the url in the external browser. */
fun Activity.openBrowser(url: String) {
    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
}

/** Offers the article url, with its title as subject, to the apps that share text. */
fun Activity.shareArticle(url: String, title: String) {
    val intent = Intent(Intent.ACTION_SEND)
        .setType("text/plain")
        .putExtra(Intent.EXTRA_SUBJECT, title)
        .putExtra(Intent.EXTRA_TEXT, url)
    startActivity(Intent.createChooser(intent, title))
}

/** Replaces a page that failed to load with a blank one, so no browser error page is shown. */
fun handleError(webView: WebView?) {
    webView?.loadUrl("about:blank")
}

package ch.nzz.vamp.home

import android.view.View

/** The view of the page that hosts the web view, while it is shown (one per app, from Koin). */
class RootViewHolder {
    var view: View? = null
}

typealias WebViewHolder = RootViewHolder

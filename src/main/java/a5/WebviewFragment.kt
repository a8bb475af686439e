package a5

typealias WebviewFragment = ch.nzz.vamp.presentation.ui.webview.WebviewFragment

package ch.nzz.vamp.views

import ch.nzz.vamp.presentation.ui.webview.Spec

/** Shows the context menu a web page asks for. */
interface ContextMenuHost {
    fun showContextMenu(spec: Spec)
}

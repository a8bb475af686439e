/*
 * Keeps the toolbar root view between bind and unbind and looks up its header and icon views by ID
 * on each call, returning null before bind or after unbind.
 */
package ch.nzz.vamp.presentation.ui.binding

import android.view.View
import android.widget.ImageButton
import ch.nzz.vamp.R

class MainToolbarCustomBinding {

    private var rootView: View? = null

    fun bind(view: View) {
        rootView = view
    }

    fun getHeaderToolbar(): View? {
        return rootView?.findViewById(R.id.headerToolbar)
    }

    fun getToolbarActionIcon(): ImageButton? {
        return rootView?.findViewById(R.id.toolbarActionIcon)
    }

    fun getToolbarUserIcon(): ImageButton? {
        return rootView?.findViewById(R.id.toolbarUserIcon)
    }


    fun unbind() {
        rootView = null
    }

}

package ch.nzz.vamp.briefing

import android.view.View
import android.widget.TextView
import ch.nzz.mobile.R
import ch.nzz.vamp.MainViewModel

/** Puts the toolbar title the view model holds into a page's layout. */
class LayoutAdapter {
    private var viewModel: MainViewModel? = null

    /** The view model of the page being shown. */
    fun attach(viewModel: MainViewModel) {
        this.viewModel = viewModel
    }

    fun bind(root: View, viewModel: MainViewModel) {
        attach(viewModel)
        viewModel.toolbarTitle().value?.let { root.findViewById<TextView>(R.id.toolbarTitle)?.text = it }
    }
}

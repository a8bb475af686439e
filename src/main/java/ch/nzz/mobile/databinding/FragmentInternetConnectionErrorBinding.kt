/*
 * Wraps the connection-error screen. bind finds the toolbar container and the refresh button by id
 * under the given view, and binds the toolbar's views through TextToolbarBinding.bind. getRoot
 * returns the view passed in.
 */
package ch.nzz.mobile.databinding

import android.view.View
import androidx.viewbinding.ViewBinding
import ch.nzz.mobile.R
import ch.nzz.vamp.databinding.TextToolbarBinding

/** Binding of fragment_internet_connection_error: its toolbar and the refresh button. */
class FragmentInternetConnectionErrorBinding(
    private val rootView: View,
    val toolbarContent: TextToolbarBinding,
    val refreshButton: View
) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = FragmentInternetConnectionErrorBinding(
            view,
            TextToolbarBinding.bind(view.findViewById(R.id.toolbarContent)),
            view.findViewById(R.id.refreshButton)
        )
    }
}

package databinding

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/**
 * View binding of search_view, built by hand in SearchView: the autocomplete list under the input
 * container with its text field and search/clear buttons. [index] only identifies the binding; it is not read.
 */
class SearchViewBinding(
    private val rootView: ConstraintLayout,
    val autoCompleteRecyclerView: View,
    val clearButton: View,
    val inputContainer: View,
    val searchButton: View,
    val searchEditText: View,
    val index: Int
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView
}

package viewmodel

import android.view.View
import androidx.lifecycle.ViewModel
import ch.nzz.vamp.extensions.sharedViewModel
import kotlin.reflect.KProperty

/**
 * A view model of the activity hosting the view, of the type of the property it serves, looked up
 * on first use. The index only tells the places that use it apart.
 */
class ViewModelDelegate(val index: Int = 0) {
    var viewModel: ViewModel? = null

    inline operator fun <reified T : ViewModel> getValue(thisRef: View, property: KProperty<*>): T =
        viewModel as? T ?: thisRef.sharedViewModel<T>().getValue(thisRef, property).also { viewModel = it }
}

package delegate

import android.view.View
import ch.nzz.vamp.MainViewModel
import ch.nzz.vamp.extensions.sharedViewModel
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * A view's MainViewModel: the one of the activity hosting the view, looked up on first use. The index only tells
 * the places that use it apart.
 */
class MainViewModelDelegate(val index: Int = 0) : ReadOnlyProperty<View, MainViewModel> {
    private var viewModel: MainViewModel? = null

    override fun getValue(thisRef: View, property: KProperty<*>): MainViewModel {
        return viewModel ?: thisRef.sharedViewModel<MainViewModel>().getValue(thisRef, property).also { viewModel = it }
    }
}

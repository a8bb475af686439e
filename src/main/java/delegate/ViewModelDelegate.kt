package delegate

import android.view.View
import androidx.lifecycle.ViewModel
import ch.nzz.vamp.extensions.sharedViewModel
import kotlin.properties.ReadOnlyProperty

/** A view model of the activity hosting the view, looked up on first use. */
inline fun <reified T : ViewModel> ViewModelDelegate(): ReadOnlyProperty<View, T> {
    var viewModel: T? = null
    return ReadOnlyProperty { thisRef, property ->
        viewModel ?: thisRef.sharedViewModel<T>().getValue(thisRef, property).also { viewModel = it }
    }
}

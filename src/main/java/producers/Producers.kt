package producers

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import ch.nzz.vamp.login.LoginViewModel
import ch.nzz.vamp.login.loginHost
import org.koin.androidx.viewmodel.ext.android.getViewModel

/** What a login step's lazy field number [index] is made from: 21 its arguments, 22 the store of its view model. */
class FragmentProducer<T>(private val fragment: Fragment, private val index: Int) : () -> T {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): T = when (index) {
        21 -> fragment.requireArguments()
        // the steps share the view model of the screen that hosts them
        22 -> fragment.loginHost
        else -> throw IllegalArgumentException("Nothing to produce for $index")
    } as T
}

/** A login step's view model number [index] from Koin, kept in the store that [owner] gives: 16 the login's. */
class ViewModelLoader(
    private val fragment: Fragment,
    private val owner: () -> ViewModelStoreOwner,
    private val index: Int
) : () -> ViewModel {
    override fun invoke(): ViewModel = when (index) {
        16 -> fragment.getViewModel<LoginViewModel>(ownerProducer = owner)
        else -> throw IllegalArgumentException("No view model $index")
    }
}

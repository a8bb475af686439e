package main

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import ch.nzz.vamp.MainActivity
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.androidx.viewmodel.resolveViewModel

/** The store that MainActivity's view model number [index] lives in: the activity's own. */
class ViewModelOwnerProvider(private val activity: MainActivity, private val index: Int) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = activity
}

/**
 * MainActivity's view model number [index] from Koin, kept in the owner's store so that its fragments share it. Both
 * (the main screen's and the app-link handling) are the main view model.
 */
class ViewModelLazyProvider(
    private val activity: MainActivity,
    private val owner: () -> ViewModelStoreOwner,
    private val index: Int
) : () -> ViewModel {
    @OptIn(KoinInternalApi::class)
    override fun invoke(): ViewModel = resolveViewModel(
        MainViewModel::class,
        owner().viewModelStore,
        extras = activity.defaultViewModelCreationExtras,
        scope = activity.getKoinScope()
    )
}

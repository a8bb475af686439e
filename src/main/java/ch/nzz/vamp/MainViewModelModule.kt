package ch.nzz.vamp

import ch.nzz.vamp.presentation.sharedviewmodels.FontChangeViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val MainViewModelModule = module {
    // The Application, then each of MainViewModel's dependencies, resolved from the Koin graph.
    viewModel { MainViewModel(androidApplication(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get()) }
    viewModel { FontChangeViewModel() }
}

package ch.nzz.vamp

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val MainViewModelModule = module {
    // get() resolves the single constructor dependency of MainViewModel from the Koin graph.
    viewModel { MainViewModel(get()) }
}

/*
 * Koin definitions for search: its view model and two singletons.
 */
package search

import managers.ShareManager
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import tracking.Analytics

val searchModule = module {
    // get() resolves the ConfigRepository that SearchViewModel takes.
    viewModel { SearchViewModel(get()) }
    single { ShareManager() }
    single { Analytics(get()) }
}

package ch.nzz.vamp.home

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import pager.HomePagerViewModel
import tracking.BriefingTracker

/** What the CH Media home injects besides the shared repositories and the toolbar binding. */
val chMediaHomeModule = module {
    viewModel { HomePagerViewModel() }
    single { BriefingTracker() }
}

/*
 * Registers home and briefing dependencies with Koin. factory makes a new MainToolbarCustomBinding
 * on every request, single keeps one shared instance for the whole container, and viewModel ties
 * FontSizeViewModel to the lifecycle of the owner that asks for it.
 */
package ch.nzz.vamp.home

import ch.nzz.vamp.presentation.ui.binding.MainToolbarCustomBinding
import ch.nzz.vamp.briefing.ImageDownloader
import ch.nzz.vamp.briefing.BriefingPresenter
import ch.nzz.vamp.briefing.LayoutAdapter
import ch.nzz.vamp.briefing.FontChangeManager
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import ch.nzz.vamp.briefing.FontSizeViewModel
import ch.nzz.vamp.briefing.ContentLoader

val homeModule = module {
    factory { MainToolbarCustomBinding() }
    // The home pages hand their view to one shared holder.
    single { RootViewHolder() }
    // What the briefing page uses.
    single { ImageDownloader() }
    single { BriefingPresenter() }
    single { LayoutAdapter() }
    single { FontChangeManager() }
    single { ContentLoader() }
    viewModel { FontSizeViewModel() }
}

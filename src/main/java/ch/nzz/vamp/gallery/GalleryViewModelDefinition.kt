/*
 * When invoked with a Koin module, adds a viewModel definition that creates a new
 * GalleryViewModel.
 */
package ch.nzz.vamp.gallery

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module

object GalleryViewModelDefinition : Function1<Module, Unit> {

    override fun invoke(module: Module) {
        module.viewModel {
            GalleryViewModel()
        }
    }
}

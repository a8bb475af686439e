package ch.nzz.vamp.views.feedbackelement

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module

object FeedbackModuleDefinition : (Module) -> Unit{
    override fun invoke(module: Module) {
        module.viewModel{
            // Koin resolves all six constructor arguments by type from registered definitions.
            FeedbackViewModel(get(), get(), get(), get(), get(), get())
        }
    }
}

/*
 * Registers FeedbackViewModel in a Koin module, resolving its constructor argument from the
 * container.
 */
package ch.nzz.vamp.views.feedbackelement

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module

object FeedbackModuleDefinition : (Module) -> Unit{
    override fun invoke(module: Module) {
        module.viewModel{
            FeedbackViewModel(get())
        }
    }
}

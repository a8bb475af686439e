@file:JvmName("NotificationsViewModelKt")

package ch.nzz.vamp.onboarding

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * Koin module. The four get() calls fill the constructor arguments in order.
 */
val NotificationsModuleDefinition = module {
    viewModel { NotificationsViewModel(get(),get(), get(), get()) }
}

/*
 * Koin module for the onboarding notifications: view models are made per owner, while the
 * presenter and the permission handler are singletons shared by the whole app.
 */
@file:JvmName("NotificationsViewModelKt")

package ch.nzz.vamp.onboarding

import androidx.lifecycle.SavedStateHandle
import ch.nzz.vamp.notification.NotificationPermissionViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import presenter.OnBoardingPresenter
import presenter.OnBoardingPresenterImpl
import receivers.DefaultNotificationPermissionHandler

val NotificationsModuleDefinition = module {
    // The four constructor arguments come from Koin; section is read from the optional
    // SavedStateHandle parameter's "section" entry and falls back to 0 when either is absent.
    viewModel { NotificationsViewModel(get(),get(), get(), get()).apply { section = it.getOrNull<SavedStateHandle>()?.get<Int>("section") ?: 0 } }
    // The wizard's presenter; the notification permission's handler (MainActivity registers its launcher)
    // and the rationale dialog's view model.
    single<OnBoardingPresenter> { OnBoardingPresenterImpl(get()) }
    single { DefaultNotificationPermissionHandler(androidContext()) }
    viewModel { NotificationPermissionViewModel(get()) }
}

/*
 * Registers the settings view models and the theme helper with Koin, where each get() is resolved
 * from the type of the matching constructor parameter.
 */
package ch.nzz.vamp.settings

import ch.nzz.vamp.settings.audio.SettingsAudioViewModel
import ch.nzz.vamp.settings.country.SettingsCountryViewModel
import ch.nzz.vamp.data.repository.AppPreferencesRepository
import ch.nzz.vamp.settings.theme.ThemeHelper
import themesettings.PreferenceStorage
import themesettings.ThemeSettingsViewModel

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module

/**
 * ThemeHelper is created once and shared, while each ThemeSettingsViewModel wraps the app
 * preferences in its own new PreferenceStorage.
 */
val SettingsModule: Module.() -> Unit = {
    viewModel { SettingsViewModel(get(), get(), get(), get(), get()) }
    viewModel { SettingsAudioViewModel(get(), get()) }
    viewModel { SettingsCountryViewModel(get(), get(), get()) }
    // The theme page's switch and store
    single { ThemeHelper() }
    viewModel { ThemeSettingsViewModel(PreferenceStorage(get<AppPreferencesRepository>())) }
}

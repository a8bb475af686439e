package settingsui

/** The settings list's view model: its rows, the user and the country they were built for. */
typealias ProfileViewModel = ch.nzz.vamp.settings.SettingsViewModel

/** A screen that follows the app's theme (MainViewModel.themeLiveData). */
interface ThemeHost

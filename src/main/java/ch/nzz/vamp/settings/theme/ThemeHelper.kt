package ch.nzz.vamp.settings.theme

import androidx.appcompat.app.AppCompatDelegate

/** Applies a night mode (AppCompatDelegate.MODE_NIGHT_*) to the app. */
class ThemeHelper {
    fun changeTheme(theme: Int) = AppCompatDelegate.setDefaultNightMode(theme)
}

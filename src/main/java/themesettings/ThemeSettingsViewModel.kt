package themesettings

import androidx.lifecycle.ViewModel
import ch.nzz.vamp.data.repository.PreferencesRepository

/** The theme page's state: the store of its "theme" setting (the app preferences MainActivity reads at start). */
class ThemeSettingsViewModel(val preferenceStorage: PreferenceStorage) : ViewModel()

/** The app preferences, written value first. */
class PreferenceStorage(private val store: PreferencesRepository) {
    val preferences get() = store.preferences

    fun putInt(value: Int, key: String) = store.putIntValue(key, value)
}

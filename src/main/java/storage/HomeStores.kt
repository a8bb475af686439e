package storage

/** The app's own preferences. */
typealias PreferenceStore = ch.nzz.vamp.data.repository.AppPreferencesRepository

/** The signed-in user's preferences, cleared on logout. */
typealias SessionStore = ch.nzz.vamp.data.repository.UserPreferencesRepository

/*
 * Names the app preferences repository PreferencesStore for code in this package.
 */
package data

typealias PreferencesStore = ch.nzz.vamp.data.repository.AppPreferencesRepository

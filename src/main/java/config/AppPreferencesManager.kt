package config

/** The app preferences under their short-package names. */
typealias AppPreferencesManager = ch.nzz.vamp.data.repository.AppPreferencesRepository
typealias AppPreferencesManagerImpl = ch.nzz.vamp.data.repository.AppPreferencesRepository

package ch.nzz.vamp.data.domain

import ch.nzz.vamp.data.repository.ProfileManager
import org.koin.core.scope.Scope

/**
 * Builds the ProfileManager inside a Koin definition; each constructor parameter is resolved from
 * Koin by its type.
 */
fun Scope.ProfileManagerFactory(): ProfileManager = ProfileManager(get(), get(), get(), get(), get())

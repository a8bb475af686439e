package ch.nzz.vamp.data.domain

import ch.nzz.vamp.data.repository.ThunderRepository
import org.koin.core.scope.Scope

/**
 * Builds the ThunderManager inside a Koin definition, with its repository resolved from Koin.
 */
fun Scope.ThunderManagerFactory(): ThunderManager = ThunderService(ThunderRepository(get()))

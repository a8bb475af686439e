/*
 * Registers UserService as the single UserManager, with its five constructor arguments resolved by
 * Koin, plus a single ProfileManager.
 */
package ch.nzz.vamp.data.domain

import ch.nzz.vamp.data.repository.ProfileManager
import org.koin.dsl.module

val UserModule = module {
    single<UserManager> { UserService(get(), get(), get(), get(), get()) }

    single<ProfileManager> { ProfileManagerFactory() }
}

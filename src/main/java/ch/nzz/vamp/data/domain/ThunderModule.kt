/*
 * Registers a single shared ThunderManager, created by ThunderManagerFactory, in the Koin
 * container.
 */
package ch.nzz.vamp.data.domain

import org.koin.dsl.module

val ThunderModule = module {
    single<ThunderManager> { ThunderManagerFactory() }
}

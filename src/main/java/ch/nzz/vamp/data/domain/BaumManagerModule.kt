/*
 * Registers one shared BaumService as the BaumManager, resolving all seven constructor arguments
 * from Koin.
 */
package ch.nzz.vamp.data.domain

import org.koin.dsl.module

val BaumManagerModule = module {
    single<BaumManager> {
        BaumService(get(), get(), get(), get(), get(), get(), get())
    }
}

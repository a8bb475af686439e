/*
 * When invoked on a Koin module, this registers AirshipService as a singleton; the private
 * constructor leaves the companion instance as the only way to obtain it.
 */
package ch.nzz.vamp.data.domain

import org.koin.core.module.Module

internal class AirshipServiceModule private constructor() : Function1<Module, Unit> {
    override fun invoke(p: Module) {
        with(p) {
            single {
                AirshipService()
            }
        }
    }

    companion object {
        internal val instance = AirshipServiceModule()
    }
}

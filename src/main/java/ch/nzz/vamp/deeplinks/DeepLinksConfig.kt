/*
 * Registers one shared NZZDeepLinksRouter as the app's DeepLinksRouter in Koin.
 */
package ch.nzz.vamp.deeplinks

import org.koin.dsl.module

val deepLinksModule = module {
    single<DeepLinksRouter> {
        NZZDeepLinksRouter()
    }
}

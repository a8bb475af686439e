/*
 * Defines tenant-wide constants and a Koin module that provides FlavorConfigurator and
 * CustomerConfigurator as singletons, built lazily on first request.
 */
package ch.nzz.vamp.config

import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

const val tenantName = "NZZ"
const val configFieldName = "com_mobiletechnics_NZZ"
const val showFlavorPickerAtStartup = false
const val showRegionOnboarding = false

val toolbarConfiguratorModule = module {
    single<FlavorConfigurator> { ActualFlavorConfig(androidContext()) }
    single<CustomerConfigurator> { NzzCustomerConfigurator() }
}

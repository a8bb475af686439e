package ch.nzz.vamp.data.domain.subscriptions

import ch.nzz.vamp.config.FlavorConfigurator

/** Hands the subscription module the app's flavour configurator, which provides its subscription manager. */
class FlavorConfiguratorProvider(private val configurator: FlavorConfigurator) {
    fun getConfigurator(): FlavorConfigurator = configurator
}

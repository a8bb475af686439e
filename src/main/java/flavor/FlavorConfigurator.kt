package flavor

/** The flavour's configurator under the names the settings views use. */
typealias FlavorConfigurator = ch.nzz.vamp.config.FlavorConfigurator
typealias FlavorConfiguratorImpl = ch.nzz.vamp.config.ActualFlavorConfig

/*
 * Lets code in the customer package name the configurator type briefly.
 */
package customer

typealias CustomerConfigurator = ch.nzz.vamp.config.CustomerConfigurator

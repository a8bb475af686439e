/*
 * Makes the config repository reachable under a short name in this package.
 */
package data

typealias ConfigManager = ch.nzz.vamp.data.repository.ConfigRepository

/*
 * Makes the data layer's BasicAuthInterceptor usable under this package's name.
 */
package network

typealias BasicAuthInterceptor = ch.nzz.vamp.data.network.BasicAuthInterceptor

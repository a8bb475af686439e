/*
 * Exposes the domain layer's UserManager under this package's name.
 */
package users

typealias UserManager = ch.nzz.vamp.data.domain.UserManager

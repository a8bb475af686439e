/*
 * Makes the data model's PushPayload usable under this package's name.
 */
package notifications

typealias PushPayload = ch.nzz.vamp.data.model.PushPayload

/*
 * Makes the app's GsonProvider type available in the gson package through a type alias.
 */
package gson

typealias GsonProvider = ch.nzz.vamp.data.gson.GsonProvider

/*
 * Exposes one Gson instance through an interface that providers implement.
 */
package ch.nzz.vamp.data.gson

import com.google.gson.Gson

interface GsonProvider {
    val gson: Gson
}

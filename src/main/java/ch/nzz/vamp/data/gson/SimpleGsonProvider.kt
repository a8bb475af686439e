/*
 * Builds a Gson with default GsonBuilder settings and registers its provider as a Koin singleton.
 */
package ch.nzz.vamp.data.gson

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import org.koin.dsl.module

class SimpleGsonProvider : GsonProvider {
    override val gson: Gson = GsonBuilder().create()
}

val gsonModule = module {
    single<GsonProvider> { SimpleGsonProvider() }
}

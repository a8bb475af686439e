package io.fenteno.network

import kotlinx.serialization.json.Json

/** The one Json used for the cache files and the server's answers. */
object PLYJsonProvider {
    val json: Json = Json {
        ignoreUnknownKeys = true
        explicitNulls = false
        coerceInputValues = true
        isLenient = true
    }
}

package serialization

import gson.GsonProvider

/** A screen's arguments as JSON for the screen log; null when they don't serialize. */
class SubscriptionArgumentsSerializer(private val gsonProvider: GsonProvider) {
    fun serialize(arguments: Any?): String? = runCatching { gsonProvider.gson.toJson(arguments) }.getOrNull()
}

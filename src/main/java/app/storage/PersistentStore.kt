/*
 * Keeps a string-to-string map in a protobuf DataStore, leaving every message-specific step to the
 * functions in Config. save encodes the value as JSON and writes it through putFunction inside
 * updateData, while getAll reads one snapshot and converts it with mapFunction. Write failures are
 * caught and, when enabled, sent to the error bus instead of being thrown. Each call fetches the
 * Context from contextProvider.
 */
package app.storage

import ai.cheq.sst.android.core.monitoring.Error
import android.content.Context
import androidx.datastore.core.DataStore
import com.google.protobuf.GeneratedMessageLite
import ai.cheq.sst.android.core.ContextProvider
import ai.cheq.sst.android.core.JsonMapper
import ai.cheq.sst.android.core.Logger
import kotlinx.coroutines.flow.firstOrNull

internal class PersistentStore(
    private val config: Config,
    private val contextProvider: ContextProvider,
    private val log: Logger,
    private val eventBus: ErrorChannels
) {
    class Config(
        val type: String,
        val dataStoreFunction: (Context) -> DataStore<GeneratedMessageLite<*, *>>,
        val putFunction: (GeneratedMessageLite.Builder<*, *>, String, String) -> GeneratedMessageLite.Builder<*, *>,
        private val clearFunction: (GeneratedMessageLite.Builder<*, *>) -> GeneratedMessageLite.Builder<*, *>,
        private val removeFunction: (GeneratedMessageLite.Builder<*, *>, String) -> GeneratedMessageLite.Builder<*, *>,
        val mapFunction: (GeneratedMessageLite<*, *>) -> Map<String, String>?,
        val defaultFunction: () -> GeneratedMessageLite<*, *>
    )

    private suspend fun writeValue(context: Context, key: String, value: Any?) {
        try {
            config.dataStoreFunction(context).updateData {
                // Values are stored as JSON text, so the string a is stored with its quotes and
                // null is stored as the text null.
                config.putFunction(it.toBuilder(), key, toJson(value)).build()
            }
        } catch (e: Exception) {
            // Catches both JSON encoding and DataStore failures, so save returns normally either
            // way.
            val errorToPropagate = Error(
                "SerializationError", "Sst.${config.type}.add", "Key $key, details ${e.message}"
            )
            // Only emitted when error events are enabled on the bus
            if (eventBus.enabledTypes[Error::class] == true) {
                eventBus.events.emit(errorToPropagate)
            }
        }
    }

    private suspend fun readMap(context: Context): Map<String, String>? {
        // Takes only the first snapshot, and if the flow ends without emitting, the default
        // message is used.
        val stored = config.dataStoreFunction(context).data.firstOrNull() ?: config.defaultFunction()
        // A null result from mapFunction stays null here, and readAll turns it into an empty map.
        return config.mapFunction(stored)?.toMap()
    }

    private suspend fun readAll(context: Context) = readMap(context) ?: emptyMap()

    private fun toJson(item: Any?) = JsonMapper.objectMapper.writeValueAsString(item)

    suspend fun save(key: String, value: Any?) = writeValue(contextProvider.context, key, value)

    suspend fun getAll(): Map<String, String> = readAll(contextProvider.context)
}

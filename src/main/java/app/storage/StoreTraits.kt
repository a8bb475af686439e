package app.storage

import android.content.Context
import androidx.datastore.core.DataStore
import com.google.protobuf.GeneratedMessageLite

/**
 * How a PersistentStore reaches its entries.
 */
sealed interface StoreTraits {
    val type: String

    /**
     * Entries kept as one string-to-string map field of the protobuf message [M] in a DataStore:
     * [put], [clear] and [remove] change the map on a builder, [map] reads it, [default] is the
     * empty message. [type] names the store in error reports ("storage.cookies", ...).
     */
    class Proto<B : GeneratedMessageLite.Builder<M, B>, M : GeneratedMessageLite<M, B>>(
        override val type: String,
        val dataStore: (Context) -> DataStore<M>,
        val put: (B, String, String) -> B,
        val clear: (B) -> B,
        val remove: (B, String) -> B,
        val map: (M) -> Map<String, String>,
        val default: () -> M
    ) : StoreTraits {

        /**
         * The same functions for app.storage.PersistentStore, which handles any message type.
         */
        @Suppress("UNCHECKED_CAST")
        internal fun toConfig(): PersistentStore.Config = PersistentStore.Config(
            type,
            { context -> dataStore(context) as DataStore<GeneratedMessageLite<*, *>> },
            { builder, key, value -> put(builder as B, key, value) },
            { builder -> clear(builder as B) },
            { builder, key -> remove(builder as B, key) },
            { message -> map(message as M) },
            default
        )
    }
}

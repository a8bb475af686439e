package ai.cheq.sst.android.core.storage

import ai.cheq.sst.android.core.ContextProvider
import ai.cheq.sst.android.core.Logger
import app.storage.ErrorChannels
import app.storage.StoreTraits
import com.google.protobuf.GeneratedMessageLite

/**
 * A store of [T] entries (Cookie, Item): app.storage.PersistentStore over the map that its traits
 * name, typed by what it holds.
 */
internal class PersistentStore<T> private constructor(private val store: app.storage.PersistentStore) {

    /**
     * Stores [value] as JSON text under [key]; failures are reported on the error channels only.
     */
    suspend fun save(key: String, value: Any?) = store.save(key, value)

    /**
     * Every key with its stored JSON text.
     */
    suspend fun getAll(): Map<String, String> = store.getAll()

    companion object {
        fun <T, B : GeneratedMessageLite.Builder<M, B>, M : GeneratedMessageLite<M, B>> ofTraits(
            traits: StoreTraits.Proto<B, M>,
            contextProvider: ContextProvider,
            log: Logger,
            eventBus: ErrorChannels
        ): PersistentStore<T> =
            PersistentStore(app.storage.PersistentStore(traits.toConfig(), contextProvider, log, eventBus))
    }
}

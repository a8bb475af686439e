/*
 * Reads and writes two UUID strings kept in the Settings protobuf of the settings store returned
 * for the context. Getters pass a field selector to fetchUuid, which reads one snapshot and
 * normalises the value through java.util.UUID. Setters pass a builder mutation to storeUuid, which
 * checks and normalises the input before one updateData write.
 */
package settings.uuid

import ai.cheq.sst.android.protobuf.settings.Settings
import ai.cheq.sst.android.core.ContextProvider
import java.util.UUID
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import storage.getContextSettingsStore

internal object SettingsUuidStore {
    private suspend fun fetchUuid(
        contextProvider: ContextProvider,
        read: suspend (settings: Settings) -> String?
    ): String? {
        val uuid = collectSettingsUuid(contextProvider, read)
        // Missing, empty or unparseable values give null; a parseable value comes back in
        // canonical form, e.g. "1-1-1-1-1" becomes "00000001-0001-0001-0001-000000000001".
        return if (uuid.isNullOrEmpty()) null
        else try {
            UUID.fromString(uuid).toString()
        } catch (e: Exception) {
            null
        }
    }

    /**
     * first() takes only the current snapshot, so the call returns after one read instead of
     * following later changes.
     */
    private suspend fun collectSettingsUuid(
        contextProvider: ContextProvider,
        read: suspend (settings: Settings) -> String?
    ): String? = getContextSettingsStore(contextProvider.context).data.map(read).first()

    private suspend fun updateSettings(
        contextProvider: ContextProvider,
        uuid: String,
        update: suspend (settingsBuilder: Settings.Builder, uuid: String) -> Settings.Builder
    ) {
        // The mutation is applied to a builder copied from the current settings, so fields it does
        // not set keep their stored values.
        getContextSettingsStore(contextProvider.context).updateData { settings ->
            update(settings.toBuilder(), uuid).build()
        }
    }

    private suspend fun storeUuid(
        contextProvider: ContextProvider,
        uuid: String?,
        update: suspend (settingsBuilder: Settings.Builder, uuid: String) -> Settings.Builder
    ) {
        // Null, empty or whitespace-only input writes nothing, so these setters cannot clear a
        // stored UUID.
        if (uuid.isNullOrBlank()) return

        // Unparseable input is ignored and nothing is stored; write failures and cancellation
        // propagate to the caller.
        try {
            val stringUuid = UUID.fromString(uuid).toString()
            updateSettings(contextProvider, stringUuid, update)
        } catch (e: IllegalArgumentException) {
            // NOOP
        }
    }

//////////////////////////////////////////////////////////////////////////////////////////////////

    suspend fun getCheqUuid(contextProvider: ContextProvider): String? =
        fetchUuid(contextProvider) { it.cheqUuid }

    suspend fun getDeviceUuid(contextProvider: ContextProvider): String? =
        fetchUuid(contextProvider) { it.deviceUuid }

//////////////////////////////////////////////////////////////////////////////////////////////////

    suspend fun setCheqUuid(contextProvider: ContextProvider, uuid: String?) =
        storeUuid(contextProvider, uuid) { settingsBuilder, uuid ->
            settingsBuilder.setCheqUuid(uuid)
        }

    suspend fun setDeviceUuid(contextProvider: ContextProvider, uuid: String?) =
        storeUuid(contextProvider, uuid) { settingsBuilder, uuid ->
            settingsBuilder.setDeviceUuid(uuid)
        }
}

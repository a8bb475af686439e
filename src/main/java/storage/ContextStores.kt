package storage

import ai.cheq.sst.android.protobuf.dataLayer.DataLayer
import ai.cheq.sst.android.protobuf.settings.Settings
import ai.cheq.sst.android.protobuf.storage.Storage
import android.content.Context
import androidx.datastore.core.DataStore

// Typed Kotlin views of the DataStores that StorageStoreKt, SettingsStoreKt and DataLayerStoreKt
// open ("storage.pb", "settings.pb", "dataLayer.pb", one per process each).

@Suppress("UNCHECKED_CAST")
val Context.storageDataStore: DataStore<Storage>
    get() = StorageStoreKt.getStorageStore(this) as DataStore<Storage>

@Suppress("UNCHECKED_CAST")
val Context.dataLayerDataStore: DataStore<DataLayer>
    get() = DataLayerStoreKt.getDataLayerStore(this) as DataStore<DataLayer>

@Suppress("UNCHECKED_CAST")
fun getContextSettingsStore(context: Context): DataStore<Settings> =
    SettingsStoreKt.getSettingsStore(context) as DataStore<Settings>

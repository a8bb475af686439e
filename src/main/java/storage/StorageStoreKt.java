/*
 * Hands out a DataStore of Storage messages via a Kotlin property delegate that builds it on first
 * access and returns that same instance afterwards.
 */
package storage;

import android.content.Context;

import androidx.datastore.core.DataStore;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.ReadOnlyProperty;
import kotlin.reflect.KProperty;

public abstract class StorageStoreKt {
    private static final ReadOnlyProperty storageStoreDelegate;
    static final KProperty[] delegatedProperties;

    public static final DataStore getStorageStore(Context context) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        // delegatedProperties[0] provides the KProperty argument that getValue's signature needs.
        return (DataStore)storageStoreDelegate.getValue(context, delegatedProperties[0]);
    }

    static {
        delegatedProperties = new KProperty[]{Reflection.property1(new PropertyReference1Impl(StorageStoreKt.class, "storageDataStore", "getStorageDataStore(Landroid/content/Context;)Landroidx/datastore/core/DataStore;", 1))};
        // Backed by storage.pb, with an empty migration list and null for the corruption handler;
        // the scope runs on the IO dispatcher under a SupervisorJob so one child's failure leaves
        // the rest running.
        storageStoreDelegate = androidx.datastore.DataStoreDelegateKt.dataStore("storage.pb", StorageSerializer.INSTANCE, null, c -> kotlin.collections.CollectionsKt.emptyList(), kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(kotlinx.coroutines.Dispatchers.getIO().plus(kotlinx.coroutines.SupervisorKt.SupervisorJob(null))));
    }
}

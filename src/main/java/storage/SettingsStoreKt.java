/*
 * Provides a DataStore of Settings messages through a Kotlin property delegate that creates it
 * lazily on the first call and reuses that instance on later calls.
 */
package storage;

import android.content.Context;

import androidx.datastore.core.DataStore;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.ReadOnlyProperty;
import kotlin.reflect.KProperty;

public abstract class SettingsStoreKt {
    private static final ReadOnlyProperty settingsStoreDelegate;
    static final KProperty[] delegatedProperties;

    public static final DataStore getSettingsStore(Context context) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        // delegatedProperties[0] is the KProperty passed to satisfy getValue's signature.
        return (DataStore)settingsStoreDelegate.getValue(context, delegatedProperties[0]);
    }

    static {
        delegatedProperties = new KProperty[]{Reflection.property1(new PropertyReference1Impl(SettingsStoreKt.class, "settingsDataStore", "getSettingsDataStore(Landroid/content/Context;)Landroidx/datastore/core/DataStore;", 1))};
        // The store is backed by settings.pb, with no migrations and null as the corruption
        // handler; its IO-dispatcher scope uses a SupervisorJob so a failing child does not cancel
        // the others.
        settingsStoreDelegate = androidx.datastore.DataStoreDelegateKt.dataStore("settings.pb", SettingsSerializer.INSTANCE, null, c -> kotlin.collections.CollectionsKt.emptyList(), kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(kotlinx.coroutines.Dispatchers.getIO().plus(kotlinx.coroutines.SupervisorKt.SupervisorJob(null))));
    }
}

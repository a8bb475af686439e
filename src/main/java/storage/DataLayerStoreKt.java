/*
 * Exposes a DataStore of DataLayer messages through a Kotlin property delegate, which builds it on
 * first access and hands back the same instance afterwards.
 */
package storage;

import android.content.Context;

import androidx.datastore.core.DataStore;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.ReadOnlyProperty;
import kotlin.reflect.KProperty;

public abstract class DataLayerStoreKt {
    private static final ReadOnlyProperty dataLayerStoreDelegate;
    static final KProperty[] delegatedProperties;

    public static final DataStore getDataLayerStore(Context context) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        // delegatedProperties[0] supplies the KProperty that getValue's signature requires.
        return (DataStore)dataLayerStoreDelegate.getValue(context, delegatedProperties[0]);
    }

    static {
        delegatedProperties = new KProperty[]{Reflection.property1(new PropertyReference1Impl(DataLayerStoreKt.class, "dataLayerDataStore", "getDataLayerDataStore(Landroid/content/Context;)Landroidx/datastore/core/DataStore;", 1))};
        // No migrations are produced, null fills the corruption-handler slot, and work runs on the
        // IO dispatcher under a SupervisorJob, so one failed child job does not cancel the scope.
        dataLayerStoreDelegate = androidx.datastore.DataStoreDelegateKt.dataStore("dataLayer.pb", DataLayerSerializer.INSTANCE, null, c -> kotlin.collections.CollectionsKt.emptyList(), kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(kotlinx.coroutines.Dispatchers.getIO().plus(kotlinx.coroutines.SupervisorKt.SupervisorJob(null))));
    }
}

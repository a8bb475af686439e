/*
 * Captures a DataStore; each invoke, the no-argument Function0 call, passes it to static
 * DataStore.callR and returns its result.
 */
package app.delegates;

import kotlin.jvm.functions.Function0;

public final class DataStoreCallR implements Function0 {

    public final app.delegates.DataStore dataStore;

    public DataStoreCallR(app.delegates.DataStore apidata) {
        super();
        dataStore = apidata;
    }

    @Override
    public final java.lang.Object invoke() {
        return app.delegates.DataStore.callR(dataStore);
    }
}

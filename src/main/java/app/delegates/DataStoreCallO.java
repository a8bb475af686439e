/*
 * Captures a DataStore; each invoke, the no-argument Function0 call, passes it to static
 * DataStore.callO and returns its result.
 */
package app.delegates;

import kotlin.jvm.functions.Function0;

public final class DataStoreCallO implements Function0 {

    public final app.delegates.DataStore dataStore;

    public DataStoreCallO(app.delegates.DataStore apidata) {
        super();
        dataStore = apidata;
    }

    @Override
    public final java.lang.Object invoke() {
        return app.delegates.DataStore.callO(dataStore);
    }
}

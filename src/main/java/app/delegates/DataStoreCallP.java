/*
 * Captures a DataStore and a String key; each invoke, the no-argument Function0 call, passes both
 * to static DataStore.callP and returns its result.
 */
package app.delegates;

import kotlin.jvm.functions.Function0;

public final class DataStoreCallP implements Function0 {

    public final app.delegates.DataStore dataStore;

    public final java.lang.String key;

    public DataStoreCallP(app.delegates.DataStore apidata, java.lang.String s) {
        super();
        dataStore = apidata;
        key = s;
    }

    @Override
    public final java.lang.Object invoke() {
        return app.delegates.DataStore.callP(dataStore, key);
    }
}

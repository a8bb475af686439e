/*
 * Two-argument Kotlin callback that binds a store, a refresh flag and a callback. It forwards
 * them, with the arguments of each call, to GoogleStore.handleStoreResult.
 */
package io.fenteno.google;

import io.fenteno.models.PLYError;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class GoogleStoreResultHandler implements Function2 {
    public final GoogleStore store;
    public final boolean refresh;
    public final Function1 callback;

    public GoogleStoreResultHandler(GoogleStore store, boolean refresh, Function1 callback) {
        this.store = store;
        this.refresh = refresh;
        this.callback = callback;
    }

    /**
     * The arguments must be a Boolean, then a PLYError. Null passes either cast, but any other
     * type throws ClassCastException.
     */
    @Override
    public final Object invoke(Object success, Object error) {
        return GoogleStore.handleStoreResult(this.store, this.refresh, this.callback, (Boolean) success, (PLYError) error);
    }
}

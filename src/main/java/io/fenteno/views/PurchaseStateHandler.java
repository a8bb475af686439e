/*
 * Function1 that passes each State it receives, together with the bound fragment, to
 * PurchaseStateRenderer.onStateChanged.
 */
package io.fenteno.views;

import io.fenteno.ext.State;

import kotlin.jvm.functions.Function1;

public final class PurchaseStateHandler implements Function1 {
    public final PLYPurchaseFragment fragment;

    public PurchaseStateHandler(PLYPurchaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object state) {
        // A non-null argument of another type throws ClassCastException here; null passes the
        // cast.
        return PurchaseStateRenderer.onStateChanged(this.fragment, (State) state);
    }
}

/*
 * Function0 that pairs a fragment with a callback; invoke runs PLYPurchaseFragment.runWithCallback
 * on that pair and returns its result as a plain Object, since raw Function0 declares no return
 * type.
 */
package io.fenteno.views;

import kotlin.jvm.functions.Function0;

public final class PurchaseFragmentSupplier implements Function0 {
    public final PLYPurchaseFragment fragment;
    public final Function0 callback;

    public PurchaseFragmentSupplier(PLYPurchaseFragment fragment, Function0 function0) {
        this.fragment = fragment;
        this.callback = function0;
    }

    @Override
    public final Object invoke() {
        return PLYPurchaseFragment.runWithCallback(this.fragment, this.callback);
    }
}

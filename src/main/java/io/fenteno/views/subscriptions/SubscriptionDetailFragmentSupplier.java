/*
 * Function0 bound to one PLYSubscriptionDetailFragment; each invoke passes that fragment to the
 * static provideValue and returns its result.
 */
package io.fenteno.views.subscriptions;

import kotlin.jvm.functions.Function0;

public final class SubscriptionDetailFragmentSupplier implements Function0 {
    public final PLYSubscriptionDetailFragment fragment;

    public SubscriptionDetailFragmentSupplier(PLYSubscriptionDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        return PLYSubscriptionDetailFragment.provideValue(this.fragment);
    }
}

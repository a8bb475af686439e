/*
 * Function0 bound to one PLYSubscriptionsFragment; each invoke passes that fragment to the static
 * provideSubscriptions and returns its result.
 */
package io.fenteno.views.subscriptions;

import kotlin.jvm.functions.Function0;

public final class SubscriptionsSupplier implements Function0 {
    public final PLYSubscriptionsFragment fragment;

    public SubscriptionsSupplier(PLYSubscriptionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        return PLYSubscriptionsFragment.provideSubscriptions(this.fragment);
    }
}

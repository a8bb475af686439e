/*
 * Function0 bound to one PLYSubscriptionDetailFragment; each invoke passes that fragment to the
 * static provideTitle and returns its result.
 */
package io.fenteno.views.subscriptions;

import kotlin.jvm.functions.Function0;

public final class SubscriptionDetailTitleSupplier implements Function0 {
    public final PLYSubscriptionDetailFragment fragment;

    public SubscriptionDetailTitleSupplier(PLYSubscriptionDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        return PLYSubscriptionDetailFragment.provideTitle(this.fragment);
    }
}

/*
 * Function1 that casts each argument to PLYSubscriptionData and passes it, with the bound
 * fragment, to PLYSubscriptionsFragment.onSubscriptionData.
 */
package io.fenteno.views.subscriptions;

import io.fenteno.models.PLYSubscriptionData;

import kotlin.jvm.functions.Function1;

public final class SubscriptionDataHandler implements Function1 {
    public final PLYSubscriptionsFragment fragment;

    public SubscriptionDataHandler(PLYSubscriptionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object o) {
        // A non-null argument of another type throws ClassCastException; null passes the cast.
        return PLYSubscriptionsFragment.onSubscriptionData(this.fragment, (PLYSubscriptionData) o);
    }
}

/*
 * Kotlin Function0 that calls the TV detail fragment's retried-action handler for the captured
 * fragment and returns its result.
 */
package io.fenteno.views.subscriptions.tv;

public final class DetailTvRetriedAction implements kotlin.jvm.functions.Function0 {

    public final PLYSubscriptionDetailTvFragment fragment;

    public DetailTvRetriedAction(PLYSubscriptionDetailTvFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final java.lang.Object invoke() {
        return PLYSubscriptionDetailTvFragment.onActionRetried(this.fragment);
    }
}

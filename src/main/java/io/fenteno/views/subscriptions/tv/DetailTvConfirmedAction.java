/*
 * Kotlin Function0 that runs the TV detail fragment's confirmed-action handler for the captured
 * fragment and returns the handler's result.
 */
package io.fenteno.views.subscriptions.tv;

public final class DetailTvConfirmedAction implements kotlin.jvm.functions.Function0 {

    public final PLYSubscriptionDetailTvFragment fragment;

    public DetailTvConfirmedAction(PLYSubscriptionDetailTvFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final java.lang.Object invoke() {
        return PLYSubscriptionDetailTvFragment.onActionConfirmed(this.fragment);
    }
}

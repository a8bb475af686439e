/*
 * Kotlin Function0 that calls the TV detail fragment's started-action handler for the captured
 * fragment and returns its result.
 */
package io.fenteno.views.subscriptions.tv;

public final class DetailTvStartedAction implements kotlin.jvm.functions.Function0 {

    public final PLYSubscriptionDetailTvFragment fragment;

    public DetailTvStartedAction(PLYSubscriptionDetailTvFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final java.lang.Object invoke() {
        return PLYSubscriptionDetailTvFragment.onActionStarted(this.fragment);
    }
}

/*
 * Kotlin Function0 that calls the TV detail fragment's failed-action handler for the captured
 * fragment and returns its result.
 */
package io.fenteno.views.subscriptions.tv;

public final class DetailTvFailedAction implements kotlin.jvm.functions.Function0 {

    public final PLYSubscriptionDetailTvFragment fragment;

    public DetailTvFailedAction(PLYSubscriptionDetailTvFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final java.lang.Object invoke() {
        return PLYSubscriptionDetailTvFragment.onActionFailed(this.fragment);
    }
}

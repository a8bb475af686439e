/*
 * Kotlin Function0 that runs the TV detail fragment's dismissed-action handler for the captured
 * fragment and returns the handler's result.
 */
package io.fenteno.views.subscriptions.tv;

public final class DetailTvDismissedAction implements kotlin.jvm.functions.Function0 {

    public final PLYSubscriptionDetailTvFragment fragment;

    public DetailTvDismissedAction(PLYSubscriptionDetailTvFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final java.lang.Object invoke() {
        return PLYSubscriptionDetailTvFragment.onActionDismissed(this.fragment);
    }
}

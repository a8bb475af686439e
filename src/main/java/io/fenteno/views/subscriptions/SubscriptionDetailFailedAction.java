/*
 * Kotlin Function0 that runs the detail fragment's failed-action handler for the captured fragment
 * and passes back whatever that handler returns.
 */
package io.fenteno.views.subscriptions;

public final class SubscriptionDetailFailedAction implements kotlin.jvm.functions.Function0 {

    public final PLYSubscriptionDetailFragment fragment;

    public SubscriptionDetailFailedAction(PLYSubscriptionDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final java.lang.Object invoke() {
        return PLYSubscriptionDetailFragment.onActionFailed(this.fragment);
    }
}

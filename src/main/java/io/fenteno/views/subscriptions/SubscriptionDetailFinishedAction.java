/*
 * Kotlin Function0 that runs the detail fragment's finished-action handler for the captured
 * fragment and returns that handler's result unchanged.
 */
package io.fenteno.views.subscriptions;

public final class SubscriptionDetailFinishedAction implements kotlin.jvm.functions.Function0 {

    public final PLYSubscriptionDetailFragment fragment;

    public SubscriptionDetailFinishedAction(PLYSubscriptionDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final java.lang.Object invoke() {
        return PLYSubscriptionDetailFragment.onActionFinished(this.fragment);
    }
}

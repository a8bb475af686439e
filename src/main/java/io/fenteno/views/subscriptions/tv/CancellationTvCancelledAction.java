/*
 * Kotlin no-argument function that calls the TV cancellation fragment's cancelled-action handler
 * for the fragment captured at construction and returns its result.
 */
package io.fenteno.views.subscriptions.tv;

public final class CancellationTvCancelledAction implements kotlin.jvm.functions.Function0 {

    public final PLYSubscriptionCancellationTvFragment fragment;

    public CancellationTvCancelledAction(PLYSubscriptionCancellationTvFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final java.lang.Object invoke() {
        return PLYSubscriptionCancellationTvFragment.onActionCancelled(this.fragment);
    }
}

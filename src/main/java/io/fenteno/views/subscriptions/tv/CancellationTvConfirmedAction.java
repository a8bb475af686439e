/*
 * Kotlin no-argument function that calls the TV cancellation fragment's confirmed-action handler
 * for the captured fragment and returns its result.
 */
package io.fenteno.views.subscriptions.tv;

public final class CancellationTvConfirmedAction implements kotlin.jvm.functions.Function0 {

    public final PLYSubscriptionCancellationTvFragment fragment;

    public CancellationTvConfirmedAction(PLYSubscriptionCancellationTvFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final java.lang.Object invoke() {
        return PLYSubscriptionCancellationTvFragment.onActionConfirmed(this.fragment);
    }
}

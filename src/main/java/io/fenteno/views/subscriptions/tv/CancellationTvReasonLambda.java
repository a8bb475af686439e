/*
 * One-argument Kotlin function that passes a fragment callback to the TV cancellation fragment's
 * callback handler.
 */
package io.fenteno.views.subscriptions.tv;

public final class CancellationTvReasonLambda implements kotlin.jvm.functions.Function1 {

    public final PLYSubscriptionCancellationTvFragment fragment;

    public CancellationTvReasonLambda(PLYSubscriptionCancellationTvFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final java.lang.Object invoke(java.lang.Object callback) {
        // The untyped argument is cast to FragmentCallback, so any other type throws
        // ClassCastException before the fragment is reached.
        return PLYSubscriptionCancellationTvFragment.handleFragmentCallback(this.fragment, (callbacks.FragmentCallback) callback);
    }
}

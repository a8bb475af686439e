/*
 * One-argument Kotlin function that reports a focused subscription to the subscriptions TV
 * fragment.
 */
package io.fenteno.views.subscriptions.tv;

public final class SubscriptionsTvFocusedAction implements kotlin.jvm.functions.Function1 {

    public final PLYSubscriptionsTvFragment fragment;

    public SubscriptionsTvFocusedAction(PLYSubscriptionsTvFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final java.lang.Object invoke(java.lang.Object subscription) {
        // The argument is cast to PLYSubscriptionData, so any other type throws
        // ClassCastException.
        return PLYSubscriptionsTvFragment.onSubscriptionFocused(this.fragment, (io.fenteno.models.PLYSubscriptionData) subscription);
    }
}

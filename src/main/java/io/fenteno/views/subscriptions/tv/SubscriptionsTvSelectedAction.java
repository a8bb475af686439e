/*
 * One-argument Kotlin function that reports a selected subscription to the subscriptions TV
 * fragment.
 */
package io.fenteno.views.subscriptions.tv;

public final class SubscriptionsTvSelectedAction implements kotlin.jvm.functions.Function1 {

    public final PLYSubscriptionsTvFragment fragment;

    public SubscriptionsTvSelectedAction(PLYSubscriptionsTvFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final java.lang.Object invoke(java.lang.Object subscription) {
        // The argument must be PLYSubscriptionData, otherwise the cast throws ClassCastException
        // before the fragment's handler runs.
        return PLYSubscriptionsTvFragment.onSubscriptionSelected(this.fragment, (io.fenteno.models.PLYSubscriptionData) subscription);
    }
}

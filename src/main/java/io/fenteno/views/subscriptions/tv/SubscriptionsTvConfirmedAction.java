/*
 * Kotlin Function0 that runs the subscriptions TV fragment's confirmed-action handler for the
 * captured fragment and returns the handler's result.
 */
package io.fenteno.views.subscriptions.tv;

public final class SubscriptionsTvConfirmedAction implements kotlin.jvm.functions.Function0 {

    public final PLYSubscriptionsTvFragment fragment;

    public SubscriptionsTvConfirmedAction(PLYSubscriptionsTvFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final java.lang.Object invoke() {
        return PLYSubscriptionsTvFragment.onActionConfirmed(this.fragment);
    }
}

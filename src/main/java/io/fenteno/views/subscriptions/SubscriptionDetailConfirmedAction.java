/*
 * Wraps the detail fragment's confirmed-action handler as a Kotlin Function0, so calling invoke
 * runs the handler for the stored fragment.
 */
package io.fenteno.views.subscriptions;

public final class SubscriptionDetailConfirmedAction implements kotlin.jvm.functions.Function0 {

    public final PLYSubscriptionDetailFragment fragment;

    public SubscriptionDetailConfirmedAction(PLYSubscriptionDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final java.lang.Object invoke() {
        // The handler's return value is passed straight back as the function result.
        return PLYSubscriptionDetailFragment.onActionConfirmed(this.fragment);
    }
}

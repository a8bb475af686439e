/*
 * Adapts a Kotlin no-argument function to the phone detail fragment's cancelled-action handler, so
 * code expecting a Function0 can fire it later.
 */
package io.fenteno.views.subscriptions;

public final class SubscriptionDetailCancelledAction implements kotlin.jvm.functions.Function0 {

    public final PLYSubscriptionDetailFragment fragment;

    public SubscriptionDetailCancelledAction(PLYSubscriptionDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final java.lang.Object invoke() {
        // The stored fragment is passed to the static handler, and that handler's return value
        // becomes this function's result.
        return PLYSubscriptionDetailFragment.onActionCancelled(this.fragment);
    }
}

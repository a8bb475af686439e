/*
 * One-argument Kotlin function that passes fragment callbacks to the TV detail fragment's callback
 * handler.
 */
package io.fenteno.views.subscriptions.tv;

public final class DetailTvReasonLambda implements kotlin.jvm.functions.Function1 {

    public final PLYSubscriptionDetailTvFragment fragment;

    public DetailTvReasonLambda(PLYSubscriptionDetailTvFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final java.lang.Object invoke(java.lang.Object callback) {
        // The cast means an argument that is not a FragmentCallback throws ClassCastException
        // here.
        return PLYSubscriptionDetailTvFragment.handleFragmentCallback(this.fragment, (callbacks.FragmentCallback) callback);
    }
}

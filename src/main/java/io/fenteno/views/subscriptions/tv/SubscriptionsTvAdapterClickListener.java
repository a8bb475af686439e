/*
 * Click listener that ties one subscription's data to a TV subscriptions list row, so the
 * adapter's static click handler knows which subscription was picked.
 */
package io.fenteno.views.subscriptions.tv;

public final class SubscriptionsTvAdapterClickListener implements android.view.View.OnClickListener {

    public final PLYSubscriptionsTvFragment.Adapter adapter;

    public final io.fenteno.models.PLYSubscriptionData subscription;

    public SubscriptionsTvAdapterClickListener(PLYSubscriptionsTvFragment.Adapter adapter, io.fenteno.models.PLYSubscriptionData subscription) {
        this.adapter = adapter;
        this.subscription = subscription;
    }

    @Override
    public final void onClick(android.view.View view) {
        // The adapter and subscription were captured when the listener was built, and the clicked
        // view is added last.
        PLYSubscriptionsTvFragment.Adapter.onItemClicked(this.adapter, this.subscription, view);
    }
}

/*
 * Click listener for one item of PLYSubscriptionsFragment.Adapter; it keeps the adapter and that
 * item's data, and each click passes both, with the clicked view, to the static
 * Adapter.onItemClick.
 */
package io.fenteno.views.subscriptions;

import android.view.View;

import io.fenteno.models.PLYSubscriptionData;

public final class SubscriptionAdapterClickListener implements View.OnClickListener {
    public final PLYSubscriptionsFragment.Adapter adapter;
    /**
     * Fixed at construction, so an item that shows other data needs a new listener to report it.
     */
    public final PLYSubscriptionData subscriptionData;

    public SubscriptionAdapterClickListener(
            PLYSubscriptionsFragment.Adapter adapter, PLYSubscriptionData subscriptionData) {
        this.adapter = adapter;
        this.subscriptionData = subscriptionData;
    }

    @Override
    public final void onClick(View view) {
        PLYSubscriptionsFragment.Adapter.onItemClick(this.adapter, this.subscriptionData, view);
    }
}

/*
 * Focus listener for a TV subscriptions row that keeps the row's holder, its adapter and the
 * subscription shown there.
 */
package io.fenteno.views.subscriptions.tv;

import androidx.recyclerview.widget.RecyclerView;

public final class SubscriptionsTvAdapterFocusListener implements android.view.View.OnFocusChangeListener {

    public final RecyclerView.ViewHolder holder;

    public final PLYSubscriptionsTvFragment.Adapter adapter;

    public final io.fenteno.models.PLYSubscriptionData subscription;

    /**
     * All three values are final, so a recycled row needs a new listener for its new subscription.
     */
    public SubscriptionsTvAdapterFocusListener(RecyclerView.ViewHolder holder, PLYSubscriptionsTvFragment.Adapter adapter, io.fenteno.models.PLYSubscriptionData subscription) {
        this.holder = holder;
        this.adapter = adapter;
        this.subscription = subscription;
    }

    @Override
    public final void onFocusChange(android.view.View view, boolean hasFocus) {
        // Each focus gain or loss passes all three captured values, plus the view and the focus
        // flag, to the adapter's static method.
        PLYSubscriptionsTvFragment.Adapter.onItemFocusChanged(this.holder, this.adapter, this.subscription, view, hasFocus);
    }
}

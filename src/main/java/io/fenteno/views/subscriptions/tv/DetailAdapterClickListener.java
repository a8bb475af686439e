/*
 * Click listener for TV detail list items that carries both the view holder and its adapter into
 * the adapter's static item-click handler.
 */
package io.fenteno.views.subscriptions.tv;

import androidx.recyclerview.widget.RecyclerView;

public final class DetailAdapterClickListener implements android.view.View.OnClickListener {

    public final RecyclerView.ViewHolder holder;

    public final PLYSubscriptionDetailTvFragment.DetailAdapter adapter;

    /**
     * The holder and adapter are fixed here, so one instance serves exactly one bound row.
     */
    public DetailAdapterClickListener(RecyclerView.ViewHolder holder, PLYSubscriptionDetailTvFragment.DetailAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(android.view.View view) {
        // The argument order is holder, then adapter, then the clicked view.
        PLYSubscriptionDetailTvFragment.DetailAdapter.onItemClicked(this.holder, this.adapter, view);
    }
}

/*
 * Focus listener for TV detail list items that passes its stored view holder, the view and the
 * gained-or-lost focus flag to a static adapter method.
 */
package io.fenteno.views.subscriptions.tv;

import androidx.recyclerview.widget.RecyclerView;

public final class DetailAdapterFocusListener implements android.view.View.OnFocusChangeListener {

    public final RecyclerView.ViewHolder holder;

    public DetailAdapterFocusListener(RecyclerView.ViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onFocusChange(android.view.View view, boolean hasFocus) {
        PLYSubscriptionDetailTvFragment.DetailAdapter.onItemFocusChanged(this.holder, view, hasFocus);
    }
}

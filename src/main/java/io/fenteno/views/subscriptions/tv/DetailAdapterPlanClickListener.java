/*
 * Click listener that binds one plan to one TV detail row, so a click tells the adapter which plan
 * was chosen.
 */
package io.fenteno.views.subscriptions.tv;

import androidx.recyclerview.widget.RecyclerView;

public final class DetailAdapterPlanClickListener implements android.view.View.OnClickListener {

    public final RecyclerView.ViewHolder holder;

    public final PLYSubscriptionDetailTvFragment.DetailAdapter adapter;

    public final io.fenteno.models.PLYPlan plan;

    /**
     * Holder, adapter and plan are final, so rebinding a row to another plan needs a new listener
     * instance.
     */
    public DetailAdapterPlanClickListener(RecyclerView.ViewHolder holder, PLYSubscriptionDetailTvFragment.DetailAdapter adapter, io.fenteno.models.PLYPlan plan) {
        this.holder = holder;
        this.adapter = adapter;
        this.plan = plan;
    }

    @Override
    public final void onClick(android.view.View view) {
        // The clicked view is passed last, after the three captured values.
        PLYSubscriptionDetailTvFragment.DetailAdapter.onPlanClicked(this.holder, this.adapter, this.plan, view);
    }
}

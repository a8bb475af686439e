/*
 * Click listener for a cancellation-reason row that gives the reason adapter's static click
 * handler both the adapter and the row's holder.
 */
package io.fenteno.views.subscriptions.tv;

public final class ReasonItemClickListener implements android.view.View.OnClickListener {

    public final PLYSubscriptionCancellationTvFragment.ReasonAdapter adapter;

    public final PLYSubscriptionCancellationTvFragment.HolderReason holder;

    /**
     * The adapter comes first here and in the handler call, unlike the detail-adapter listeners,
     * which put the holder first.
     */
    public ReasonItemClickListener(PLYSubscriptionCancellationTvFragment.ReasonAdapter adapter, PLYSubscriptionCancellationTvFragment.HolderReason holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(android.view.View view) {
        PLYSubscriptionCancellationTvFragment.ReasonAdapter.onReasonClicked(this.adapter, this.holder, view);
    }
}

/*
 * Focus listener for one cancellation-reason row that passes its held reason holder, the view and
 * the focus flag to the reason adapter's static focus method.
 */
package io.fenteno.views.subscriptions.tv;

public final class ReasonHolderFocusListener implements android.view.View.OnFocusChangeListener {

    public final PLYSubscriptionCancellationTvFragment.HolderReason holder;

    public ReasonHolderFocusListener(PLYSubscriptionCancellationTvFragment.HolderReason holder) {
        this.holder = holder;
    }

    @Override
    public final void onFocusChange(android.view.View view, boolean hasFocus) {
        PLYSubscriptionCancellationTvFragment.ReasonAdapter.onReasonFocusChanged(this.holder, view, hasFocus);
    }
}

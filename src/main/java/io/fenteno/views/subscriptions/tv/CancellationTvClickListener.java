/*
 * Click listener for the TV cancellation screen that passes the stored fragment and the clicked
 * view to that fragment's static click handler.
 */
package io.fenteno.views.subscriptions.tv;

public final class CancellationTvClickListener implements android.view.View.OnClickListener {

    public final PLYSubscriptionCancellationTvFragment fragment;

    public CancellationTvClickListener(PLYSubscriptionCancellationTvFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(android.view.View view) {
        PLYSubscriptionCancellationTvFragment.onViewClicked(this.fragment, view);
    }
}

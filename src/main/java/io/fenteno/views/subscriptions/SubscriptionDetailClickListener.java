/*
 * Forwards each click on any view it is attached to into the detail fragment's static click
 * handler, passing the stored fragment and the clicked view.
 */
package io.fenteno.views.subscriptions;

public final class SubscriptionDetailClickListener implements android.view.View.OnClickListener {

    public final PLYSubscriptionDetailFragment fragment;

    public SubscriptionDetailClickListener(PLYSubscriptionDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(android.view.View view) {
        PLYSubscriptionDetailFragment.onViewClicked(this.fragment, view);
    }
}

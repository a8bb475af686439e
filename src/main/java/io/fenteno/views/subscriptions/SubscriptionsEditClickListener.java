/*
 * Click listener bound to one PLYSubscriptionsFragment that passes that fragment and the clicked
 * view to PLYSubscriptionsFragment.onEditClick.
 */
package io.fenteno.views.subscriptions;

import android.view.View;

public final class SubscriptionsEditClickListener implements View.OnClickListener {
    public final PLYSubscriptionsFragment fragment;

    public SubscriptionsEditClickListener(PLYSubscriptionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        PLYSubscriptionsFragment.onEditClick(this.fragment, view);
    }
}

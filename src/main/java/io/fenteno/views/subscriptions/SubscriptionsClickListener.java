/*
 * Stateless click listener that passes each clicked view to PLYSubscriptionsFragment.onViewClick.
 */
package io.fenteno.views.subscriptions;

import android.view.View;

public final class SubscriptionsClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        PLYSubscriptionsFragment.onViewClick(view);
    }
}

/*
 * Stateless click listener that passes only the clicked view to the subscriptions TV fragment's
 * static handler.
 */
package io.fenteno.views.subscriptions.tv;

public final class SubscriptionsTvClickListener implements android.view.View.OnClickListener {

    @Override
    public final void onClick(android.view.View view) {
        PLYSubscriptionsTvFragment.onViewClicked(view);
    }
}

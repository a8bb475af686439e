/*
 * Click listener that captures a fragment, product, plan, subscription and text view at
 * construction, then on each click passes all five, plus the clicked view, to
 * PLYSubscriptionCancellationFragment.onKeepSubscriptionClick.
 */
package io.fenteno.views.subscriptions;

import android.view.View;
import android.widget.TextView;

import io.fenteno.models.PLYPlan;
import io.fenteno.models.PLYProduct;
import io.fenteno.models.PLYSubscription;

public final class KeepSubscriptionClickListener implements View.OnClickListener {
    public final PLYSubscriptionCancellationFragment fragment;
    public final PLYProduct product;
    public final PLYPlan plan;
    public final PLYSubscription subscription;
    /**
     * Held apart from the clicked view, so the handler can reach both this text view and the view
     * that was tapped.
     */
    public final TextView textView;

    public KeepSubscriptionClickListener(
            PLYSubscriptionCancellationFragment fragment,
            PLYProduct product,
            PLYPlan plan,
            PLYSubscription subscription,
            TextView textView) {
        this.fragment = fragment;
        this.product = product;
        this.plan = plan;
        this.subscription = subscription;
        this.textView = textView;
    }

    @Override
    public final void onClick(View view) {
        // Captured values come first in constructor order; the clicked view is always the last,
        // sixth argument.
        PLYSubscriptionCancellationFragment.onKeepSubscriptionClick(
                this.fragment, this.product, this.plan, this.subscription, this.textView, view);
    }
}

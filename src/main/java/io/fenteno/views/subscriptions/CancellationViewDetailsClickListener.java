/*
 * Click listener that captures a cancellation view, product, plan, subscription and text view,
 * then on each click passes all five, plus the clicked view, to
 * PLYSubscriptionCancellationView.onDetailsClick.
 */
package io.fenteno.views.subscriptions;

import android.view.View;
import android.widget.TextView;

import io.fenteno.models.PLYPlan;
import io.fenteno.models.PLYProduct;
import io.fenteno.models.PLYSubscription;

public final class CancellationViewDetailsClickListener implements View.OnClickListener {
    /**
     * The owning cancellation view, distinct from the View that onClick receives, which is why
     * that parameter is named clickedView.
     */
    public final PLYSubscriptionCancellationView view;
    public final PLYProduct product;
    public final PLYPlan plan;
    public final PLYSubscription subscription;
    public final TextView textView;

    public CancellationViewDetailsClickListener(
            PLYSubscriptionCancellationView view,
            PLYProduct product,
            PLYPlan plan,
            PLYSubscription subscription,
            TextView textView) {
        this.view = view;
        this.product = product;
        this.plan = plan;
        this.subscription = subscription;
        this.textView = textView;
    }

    @Override
    public final void onClick(View clickedView) {
        // Captured values come first in constructor order; the clicked view is always the last
        // argument.
        PLYSubscriptionCancellationView.onDetailsClick(
                this.view, this.product, this.plan, this.subscription, this.textView, clickedView);
    }
}

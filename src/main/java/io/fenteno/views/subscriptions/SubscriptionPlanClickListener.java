/*
 * Click listener that ties one plan, and the view it was built with, to the detail fragment's
 * static plan-click handler.
 */
package io.fenteno.views.subscriptions;

public final class SubscriptionPlanClickListener implements android.view.View.OnClickListener {

    public final android.view.View view;

    public final io.fenteno.models.PLYPlan plan;

    public final PLYSubscriptionDetailFragment fragment;

    /**
     * All three fields are final, so each instance stays bound to a single plan and view for its
     * whole life.
     */
    public SubscriptionPlanClickListener(android.view.View view, io.fenteno.models.PLYPlan plan, PLYSubscriptionDetailFragment fragment) {
        this.view = view;
        this.plan = plan;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(android.view.View clickedView) {
        // The captured view comes before the clicked view, so the handler receives both.
        PLYSubscriptionDetailFragment.onPlanClicked(this.view, this.plan, this.fragment, clickedView);
    }
}

/*
 * Dialog button listener that holds a plan and the fragment showing it, and hands both, with the
 * dialog and the button index, to PLYPurchaseFragment.onPlanDialogClick on every click.
 */
package io.fenteno.views;

import android.content.DialogInterface;

import io.fenteno.models.PLYPlan;

public final class PurchaseDialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Set once at construction, so every click on this listener reports the same plan.
     */
    public final PLYPlan plan;
    public final PLYPurchaseFragment fragment;

    public PurchaseDialogClickListener(PLYPlan plan, PLYPurchaseFragment fragment) {
        this.plan = plan;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        PLYPurchaseFragment.onPlanDialogClick(this.plan, this.fragment, dialogInterface, i);
    }
}

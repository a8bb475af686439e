/*
 * Dialog button listener that forwards each click to PLYPurchaseFragment.onCancelDialogClick,
 * adding the Function0 captured at construction.
 */
package io.fenteno.views;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function0;

public final class PurchaseDialogCancelListener implements DialogInterface.OnClickListener {
    public final Function0 callback;

    public PurchaseDialogCancelListener(Function0 function0) {
        this.callback = function0;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The callback goes first, ahead of the dialog and the index of the pressed button, which
        // pass through unchanged.
        PLYPurchaseFragment.onCancelDialogClick(this.callback, dialogInterface, i);
    }
}

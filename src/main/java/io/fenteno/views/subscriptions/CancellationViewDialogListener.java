/*
 * Stateless dialog button listener that passes the dialog and the pressed button index to
 * PLYSubscriptionCancellationView.onDialogClick.
 */
package io.fenteno.views.subscriptions;

import android.content.DialogInterface;

public final class CancellationViewDialogListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        PLYSubscriptionCancellationView.onDialogClick(dialogInterface, i);
    }
}

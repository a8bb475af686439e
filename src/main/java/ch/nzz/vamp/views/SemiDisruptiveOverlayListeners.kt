package ch.nzz.vamp.views

import android.content.DialogInterface
import android.view.View
import android.widget.Button
import ch.nzz.vamp.data.model.SemiDisruptiveAction
import ch.nzz.vamp.extensions.performDeeplinkNavigation

/** A call-to-action button of the semi-disruptive overlay: opens the action's link in the app, then closes the overlay. */
class ActionClickListener(
    private val action: SemiDisruptiveAction?,
    private val button: Button,
    private val fragment: SemiDisruptiveOverlayFragment
) : View.OnClickListener {
    override fun onClick(view: View) {
        action?.link?.performDeeplinkNavigation(button.context)
        fragment.dismiss()
    }
}

/** The overlay's dialog was cancelled (back, a tap outside): the fragment hears it as a DialogFragment does. */
class CancelListener(private val fragment: SemiDisruptiveOverlayFragment) : DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface) = fragment.onCancel(dialog)
}

/** The overlay's dialog was dismissed: the fragment hears it (and tracks the close) as a DialogFragment does. */
class DismissListener(private val fragment: SemiDisruptiveOverlayFragment) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface) = fragment.onDismiss(dialog)
}

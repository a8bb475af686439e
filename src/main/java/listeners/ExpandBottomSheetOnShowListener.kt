/*
 * Makes a bottom sheet dialog open fully expanded as soon as it appears, instead of at its peek
 * height.
 */
package listeners

import android.content.DialogInterface
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

/** A bottom sheet is shown opened all the way. */
class ExpandBottomSheetOnShowListener(private val dialog: DialogInterface) : DialogInterface.OnShowListener {
    /**
     * Acts on the dialog given at construction, not the one passed in; a dialog that is not a
     * BottomSheetDialog is left unchanged.
     */
    override fun onShow(shown: DialogInterface?) {
        (dialog as? BottomSheetDialog)?.behavior?.state = BottomSheetBehavior.STATE_EXPANDED
    }
}

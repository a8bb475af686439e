/*
 * Expands the region picker's bottom sheet all the way when it appears.
 */
package listeners

import android.app.Dialog
import android.content.DialogInterface
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

/** Opens the region sheet fully expanded once it shows. */
class RegionDialogShowListener(private val dialog: Dialog) : DialogInterface.OnShowListener {
    /**
     * Uses the constructor's dialog; the safe cast makes any dialog that is not a bottom sheet a
     * no-op.
     */
    override fun onShow(shown: DialogInterface) {
        (dialog as? BottomSheetDialog)?.behavior?.state = BottomSheetBehavior.STATE_EXPANDED
    }
}

package net.norrorel.cm_sdk_android_v3

import android.app.Activity
import android.app.Dialog
import androidx.annotation.Keep

/**
 * Default implementation of DialogFactory.
 * Creates a standard fullscreen translucent dialog.
 */
@Keep
class DefaultDialogFactory : DialogFactory {
    override fun createDialog(activity: Activity): Dialog {
        // Translucent fullscreen theme without a title bar.
        return Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen)
    }
}

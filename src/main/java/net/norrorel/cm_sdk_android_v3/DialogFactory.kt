package net.norrorel.cm_sdk_android_v3

import android.app.Activity
import android.app.Dialog

/** Builds the dialog that hosts the consent layer. */
interface DialogFactory {
    fun createDialog(activity: Activity): Dialog
}

/*
 * A non-cancelable alert that tells the user an update exists. Its one button opens the app's
 * store page and leaves the dialog on screen.
 */
package ch.nzz.vamp.views

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

import ch.nzz.mobile.R

class UpdateAvailableDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        isCancelable = false
        val alertDialogBuilder = AlertDialog.Builder(requireContext()).apply {
            setTitle(R.string.update_available_title)
            setMessage(getString(R.string.update_available_message, getString(R.string.app_name)))
            // The empty listener makes the dialog create the positive button; its real action is
            // attached in onResume.
            setPositiveButton(R.string.update_available_positive_button) { _, _ -> }
        }
        return alertDialogBuilder.create()
    }

    /**
     * By this point the fragment has shown the dialog, so getButton returns the button.
     */
    override fun onResume() {
        super.onResume()

        (dialog as? AlertDialog)
            ?.getButton(AlertDialog.BUTTON_POSITIVE)?.apply {
                // Setting the button's own listener replaces the dialog's click handler, so
                // pressing it never dismisses the dialog.
                setOnClickListener {
                    // the store's page of this app, where it is updated
                    try {
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + requireContext().packageName)))
                    } catch (e: ActivityNotFoundException) {
                        // no app on this device can show the store page
                    }
                }
            }
    }

    companion object {
        const val initialValue = 0
    }
}

/*
 * Shows an alert that explains why notification permission is wanted and passes the user's answer
 * to the view model. The message names the app, and each button only reports the choice to the
 * view model.
 */
package ch.nzz.vamp.notification

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import ch.nzz.mobile.R
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class NotificationPermissionRationaleDialog : DialogFragment() {
    private val viewModel: NotificationPermissionViewModel by viewModel()
    private val permissionLauncher: ActivityResultLauncher<String> by inject()
    private val settingsIntent: Intent by inject()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Back presses and outside taps cannot dismiss the dialog, so the user can only leave it
        // through one of the two buttons, and each of them reaches the view model.
        isCancelable = false
        return AlertDialog.Builder(requireContext()).run {
            // The app name is inserted as the format argument of the rationale message.
            setMessage(getString(R.string.notification_permission_rationale_message, getString(R.string.app_name)))
            setPositiveButton(R.string.notification_permission_rationale_positive_button) { _, _ ->
                viewModel.onRationaleAccepted()
            }
            setNegativeButton(R.string.notification_permission_rationale_negative_button) { _, _ ->
                viewModel.onRationaleDeclined()
            }
            create()
        }
    }
}

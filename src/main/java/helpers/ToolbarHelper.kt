package helpers

import android.view.View
import androidx.activity.ComponentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import ch.nzz.vamp.MainViewModel
import ch.nzz.vamp.R
import databinding.SettingsToolbarBinding

/** Sets up the header toolbar of a screen and the main toolbar shown over sub-department pages. */
class ToolbarHelper {

    /** The back icon in [root]'s header leaves the screen; the user icon opens login or the profile. */
    fun config(root: View, viewModel: MainViewModel) {
        root.findViewById<View>(R.id.toolbarBackIcon)?.setOnClickListener {
            (it.context as? ComponentActivity)?.onBackPressedDispatcher?.onBackPressed()
        }
        root.findViewById<View>(R.id.toolbarUserIcon)?.setOnClickListener { viewModel.userIconClicked() }
    }

    /**
     * A settings page's text toolbar: its back and close icons show, the info and action icons (which the settings
     * pages give no art) do not. The text toolbar has no logo, whatever [showLogo] asks.
     */
    fun configureToolbar(toolbar: SettingsToolbarBinding, showLogo: Boolean) {
        toolbar.infoButton.visibility = View.GONE
        toolbar.actionButton.visibility = View.GONE
    }

    /** Shows the main toolbar, with its current title, over the sub-department page. */
    fun showSubDepartmentHeader(viewModel: MainViewModel) {
        viewModel.setMainToolbarUiState(viewModel.mainToolbarUiState.value?.title, true)
    }

    /** Hides the main toolbar again when [owner] (the sub-department page's view) is destroyed. */
    fun hideSubDepartmentHeader(viewModel: MainViewModel, owner: LifecycleOwner) {
        owner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                viewModel.setMainToolbarUiState(viewModel.mainToolbarUiState.value?.title, false)
            }
        })
    }
}

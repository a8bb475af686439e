/*
 * Shows the account deletion screen, whose button asks the shared MainViewModel to delete the
 * account. When that view model's accountDeleted stream emits true, the screen navigates back to
 * settings. Back pops one screen and close pops to settings.
 */
package ch.nzz.vamp.settings.user.accountdeletion

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController

import ch.nzz.mobile.R

import databinding.FragmentSettingsAccountDeletionBinding

import helpers.ToolbarHelper

import main.MainViewModel

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class DeleteAccountSettingsFragment : Fragment(R.layout.fragment_settings_account_deletion) {

    private var binding: FragmentSettingsAccountDeletionBinding? = null
    private val mainViewModel: MainViewModel by sharedViewModel()
    private val toolbarHelper: ToolbarHelper by inject()

    companion object {
        const val defaultIndex = 0
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val deletionBinding = FragmentSettingsAccountDeletionBinding.bind(view)
        binding = deletionBinding
        toolbarHelper.configureToolbar(deletionBinding.toolbarLayout, false)
        binding?.toolbarLayout?.tvToolbarTitle?.text = getString(R.string.settings_delete_account)
        binding?.deleteButton?.setOnClickListener {
            // The request is sent only while the fragment is attached to an activity.
            activity?.let {
                mainViewModel.deleteAccount()
            }
        }
        binding?.toolbarLayout?.btnToolbarBack?.setOnClickListener {
            findNavController().popBackStack()
        }
        binding?.toolbarLayout?.btnToolbarClose?.setOnClickListener {
            findNavController().popBackStack(R.id.settingsFragment, false)
        }
        // On true, navigates to settingsFragment while popping up to and including
        // userSettingsFragment, so neither user settings nor this screen stays on the back stack.
        mainViewModel.accountDeleted.observe(viewLifecycleOwner) {
            if (it) {
                findNavController().navigate(R.id.settingsFragment, null,
                    NavOptions.Builder()
                        .setPopUpTo(R.id.userSettingsFragment, true)
                        .build())
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding together with the view; the observer above is tied to the view
        // lifecycle and stops with it.
        binding = null
    }
}

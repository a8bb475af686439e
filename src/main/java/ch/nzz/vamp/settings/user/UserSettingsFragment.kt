/*
 * Shows the signed-in user's settings screen: a toolbar titled with the user's name, plus buttons
 * to change the password in a browser, open account deletion and log out. onViewCreated binds the
 * view, wires the buttons and observes the shared MainViewModel's user and loggedOut streams. The
 * title first comes from saved state or the navigation arguments, and is replaced by the user's
 * name once user emits. buildUrlWithCredentials supplies the browser URL for the password button.
 * onSaveInstanceState stores the current title, so a recreated view shows it before user emits
 * again.
 */
package ch.nzz.vamp.settings.user

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import arguments.ArgumentsBuilder

import ch.nzz.mobile.R
import ch.nzz.vamp.data.model.General

import databinding.FragmentSettingsUserBinding

import helpers.AppHelper
import helpers.ToolbarHelper

import logging.Logger

import main.MainViewModel

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

import usersettings.UserSettingsFragmentArgs

class UserSettingsFragment : Fragment(R.layout.fragment_settings_user) {

    private val viewModel: UserSettingsFragmentArgs by navArgs()
    private val mainViewModel: MainViewModel by sharedViewModel()
    private val trackingHelper: Any by inject()
    private val environment: AppHelper by inject()
    private val argumentsBuilder: ArgumentsBuilder by inject()
    private val toolbarHelper: ToolbarHelper by inject()
    /**
     * Non-null only while the view exists: it is set in onViewCreated and cleared in
     * onDestroyView, so callbacks reach it through safe calls.
     */
    private var binding: FragmentSettingsUserBinding? = null

    companion object {
        const val defaultIndex = 0
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // toJson may give null, in which case the log line carries only the class name.
        val screenName = argumentsBuilder.converter.toJson(viewModel)?.let {
            "UserSettingsFragment, arguments: $it"
        } ?: "UserSettingsFragment"
        val logger = Logger.tree
        logger.tag("ScreenEnter")
        logger.i(screenName)
        binding = FragmentSettingsUserBinding.bind(requireView())
        binding?.let { userBinding ->
            userBinding.toolbarLayout.apply {
                // A restored title wins over the navigation argument; if the bundle lacks it, the
                // placeholder string is shown.
                if (savedInstanceState != null) {
                    tvToolbarTitle.text = savedInstanceState.getString(
                        "BUNDLE_TITLE",
                        getString(R.string.settings_user_placeholder_title)
                    )
                } else {
                    tvToolbarTitle.text = viewModel.title
                }
                toolbarHelper.configureToolbar(this, showLogo = false)
                btnToolbarBack.setOnClickListener {
                    findNavController().popBackStack()
                }
                btnToolbarClose.setOnClickListener {
                    // Pops back to settingsFragment but keeps it, removing every screen above it.
                    findNavController().popBackStack(R.id.settingsFragment, false)
                }
            }
            userBinding.changePasswordButton.setOnClickListener {
                it.requestFocus()
                // Without generalBaum the click only moves focus and opens nothing.
                val baum = mainViewModel.generalBaum ?: return@setOnClickListener
                requireActivity().startActivity(
                    Intent(Intent.ACTION_VIEW).apply {
                        data = Uri.parse(buildUrlWithCredentials(baum, "https://auth.example/profile/password"))
                    }
                )
            }
            userBinding.deleteButton.setOnClickListener {
                findNavController().navigate(R.id.nav_delete_account)
            }
            userBinding.logoutButton.setOnClickListener {
                mainViewModel.logout()
                findNavController().popBackStack(R.id.settingsFragment, false)
            }
        }
        // Null users are ignored and the current title stays. Names are trimmed and joined, then
        // the whole is trimmed again, so first "A " and last "" gives "A" rather than "A ".
        mainViewModel.user.observe(viewLifecycleOwner) { user ->
            user ?: return@observe
            binding?.toolbarLayout?.tvToolbarTitle?.text = (
                    user.baumFirstName.trim() + " " +
                            user.baumLastName.trim()
                    ).trim()
        }
        mainViewModel.loggedOut.observe(viewLifecycleOwner) {
            if (it == true) findNavController().popBackStack()
        }
    }

    fun buildUrlWithCredentials(baum: General.GeneralBaum, url: String): String {
        return if (!baum.login.isNullOrEmpty() &&
            !baum.password.isNullOrEmpty()
        ) {
            url.substringBefore("://") + "://" + baum.login + ":" + baum.password + "@" +
                    url.substringAfter("://", url)
        } else {
            // Without credentials the plain URL is used
            when {
                environment.flavor == "Prod" -> {
                    url
                }
                else -> {
                    url
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Saves whatever the title shows, which may already be the user's name; null is stored if
        // the view is gone.
        outState.putString("BUNDLE_TITLE", binding?.toolbarLayout?.tvToolbarTitle?.text?.toString())
        super.onSaveInstanceState(outState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        val logger = Logger.tree
        logger.tag("ScreenExit")
        logger.i("UserSettingsFragment")
        binding = null
    }
}

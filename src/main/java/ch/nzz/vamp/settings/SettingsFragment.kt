/*
 * Shows the settings list and turns row taps into navigation, external intents or calls on the
 * activity-scoped MainViewModel. A change of the app's user makes ProfileViewModel reload the
 * settings. Its user LiveData then emits, and each emission replaces the RecyclerView adapter with
 * the current rows. Country and notification state are cached from ProfileViewModel LiveData. A
 * country change for the same signed-in user is confirmed on the shared view model. Notification
 * taps either open the in-app notification page, show a snackbar, or send the user to the system
 * settings, depending on push config and permission state.
 */
package ch.nzz.vamp.settings

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import ch.nzz.mobile.R
import ch.nzz.vamp.data.model.CountryModel
import ch.nzz.vamp.data.model.SettingsAction
import ch.nzz.vamp.data.model.SettingsModel
import ch.nzz.vamp.data.model.User
import ch.nzz.vamp.simplewebview.SimpleWebViewFragmentArgs
import config.ConfigManager
import databinding.SettingsBinding
import logging.Logs
import main.MainViewModel
import managers.ThemeManager
import messages.SnackbarMessage
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import permissions.PermissionState
import settingsui.ProfileViewModel
import settingsui.ThemeHost

/**
 * Fragment that shows the settings.
 */
class SettingsFragment : Fragment(R.layout.fragment_settings), ThemeHost {

    private val profileViewModel: ProfileViewModel by viewModel()
    private val settingsViewModel: MainViewModel by activityViewModel()
    private val pushManager: ConfigManager by inject()
    private val loginManager: LoginManager by inject()
    private val notificationPermission: NotificationPermission by inject()
    private val permissionState: PermissionState by inject()
    private val themeManager: ThemeManager by inject()

    private var binding: SettingsBinding? = null
    /**
     * Defaults to CH until countryLiveData emits; it is both the argument passed to the country
     * page and the baseline updateCountry compares against.
     */
    private var country: CountryModel = CountryModel.CH
    private var notificationsAllowed: Boolean = false
    private var user: User? = null

    private fun onBackClicked() {
        // Pops one destination, whereas the close button leaves the whole settings graph.
        findNavController().popBackStack()
    }

    private fun onCloseClicked() {
        // Passing true also pops settings_graph itself, so every settings screen is removed in one
        // step.
        findNavController().popBackStack(R.id.settings_graph, true)
    }

    fun navigate(destination: NavDirections) {
        // Exceptions are swallowed, e.g. the IllegalArgumentException Navigation throws when the
        // action is unknown from the current destination after a quick double tap.
        try {
            findNavController().navigate(destination)
        } catch (e: Exception) {
            // Navigation failures are ignored.
        }
    }

    fun onNotificationSettingsClicked() {
        // With push notifications enabled in config, the app-level permission decides; otherwise
        // the system notification page is opened.
        if (pushManager.areNotificationsEnabled()) {
            if (permissionState.isGranted(requireActivity())) {
                permissionState.launcher?.launch(Manifest.permission.POST_NOTIFICATIONS)
            } else {
                // A granted permission or one not yet denied leads to the in-app notification
                // settings; a denied one only shows a snackbar.
                if (ContextCompat.checkSelfPermission(
                        requireActivity(),
                        Manifest.permission.POST_NOTIFICATIONS
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    navigate(SettingsFragmentDirections.actionSettingsFragmentToNotificationSettingsFragment())
                } else if (!permissionState.denied) {
                    navigate(SettingsFragmentDirections.actionSettingsFragmentToNotificationSettingsFragment())
                } else if (permissionState.denied) {
                    settingsViewModel.showSnackbar(
                        SnackbarMessage(messageRes = R.string.settings_notification_permission_denied)
                    )
                }
            }
        } else {
            Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS).apply {
                // Targets this app's own notification settings by package name.
                putExtra(Settings.EXTRA_APP_PACKAGE, context?.packageName)
                startActivity(this)
            }
        }
    }

    fun showUserProfile() {
        // The placeholder is used when no user is signed in or the user has no full name.
        val userName = user?.fullName ?: getString(R.string.settings_user_placeholder_title)
        navigate(SettingsFragmentDirections.actionSettingsFragmentToUserSettingsFragment(userName))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Logs.logger.event("ScreenExit")
        Logs.logger.info("SettingsFragment")
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logs.logger.event("ScreenEnter")
        Logs.logger.info("SettingsFragment")
        binding = SettingsBinding.bind(requireView()).apply {
            // Styles the toolbar for the current theme; updateTheme repeats this on every theme
            // change.
            themeManager.configureToolbar(toolbar, true)
            toolbar.backButton.setOnClickListener { onBackClicked() }
            toolbar.closeButton.setOnClickListener { onCloseClicked() }

            toolbar.titleView.setText(getString(R.string.settings_title))
        }
        // All observers use viewLifecycleOwner, so they stop with the view and binding is non-null
        // while they run.
        profileViewModel.userLiveData.observe(viewLifecycleOwner) { updateUser(it) }
        (profileViewModel.notificationsLiveData).observe(viewLifecycleOwner) {
            updateNotifications(it)
        }
        (profileViewModel.countryLiveData).observe(viewLifecycleOwner) {
            updateCountry(it)
        }

        settingsViewModel.userLiveData.observe(viewLifecycleOwner) { updateSettings(it) }

        settingsViewModel.themeLiveData.observe(viewLifecycleOwner) { updateTheme(it) }
    }

    private fun updateTheme(theme: Theme) {
        // Skipped when the view is already destroyed.
        binding?.let { themeManager.configureToolbar(it.toolbar, true) }
    }

    /** The rows were built for [user]: the list shows them. */
    private fun updateUser(user: User?) {
        this.user = user
        // A fresh adapter is built from settingsItems at this moment; a null value gives an empty
        // list.
        binding?.settingsRecyclerView?.adapter = SettingsAdapter(
            profileViewModel.settingsItems.value.orEmpty(), SettingsAdapterListener { onSettingsClicked(it) }
        )
    }

    /** The app's user changed (signed in or out): the rows are built again. */
    private fun updateSettings(user: User?) {
        // The argument is unused; only the reload matters, and its result arrives through
        // profileViewModel.userLiveData into updateUser.
        profileViewModel.loadSettings()
    }

    /**
     * The rows' country. When it differs from the one they last showed for the same user, it was saved on its page:
     * the app's edition follows it.
     */
    private fun updateCountry(country: CountryModel?) {
        country ?: return
        // Example: the signed-in user with uid u has CH, the country page saves DE, DE arrives
        // with the same uid and differs, so confirmCountry(DE) runs. A signed-out or different
        // user only updates the cached value.
        if (user != null && user?.uid == settingsViewModel.user.value?.uid && country != this.country) {
            settingsViewModel.confirmCountry(country)
        }
        this.country = country
    }

    private fun updateNotifications(enabled: Boolean?) {
        // A null value counts as not allowed.
        notificationsAllowed = enabled == true
    }

    private fun onSettingsClicked(item: SettingsModel) {
        when (item.action) {
            SettingsAction.account -> showUserProfile()
            SettingsAction.login -> settingsViewModel.navigateToLogin(false)
            SettingsAction.subscription -> settingsViewModel.navigateToSubscription()
            SettingsAction.notification -> onNotificationSettingsClicked()
            // Opens the country page preselected with the cached country's type.
            SettingsAction.country -> navigate(SettingsFragmentDirections.actionSettingsFragmentToCountrySettingsFragment(country.type))
            SettingsAction.audio -> navigate(
                SettingsFragmentDirections.actionSettingsFragmentToAudioSettingsFragment(profileViewModel.audioAutoPlay.value == true)
            )
            // Without a feedback URL the tap does nothing.
            SettingsAction.feedback -> profileViewModel.feedbackUrl?.let { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it))) }
            SettingsAction.contact -> openPage(item.title, profileViewModel.contactUrl)
            SettingsAction.imprint -> openPage(item.title, profileViewModel.imprintUrl)
            SettingsAction.termsAndCondition -> openPage(item.title, profileViewModel.termsAndConditionUrl)
            SettingsAction.none -> Unit
        }
    }

    /** The simple web page with [title] at [url]. */
    private fun openPage(title: String, url: String?) {
        // Rows without a URL do nothing.
        url ?: return
        // Anonymous directions navigate straight to the simpleWebViewFragment destination,
        // carrying the title and URL as its argument bundle.
        navigate(object : NavDirections {
            override val actionId = R.id.simpleWebViewFragment
            override val arguments = SimpleWebViewFragmentArgs(title, url).toBundle()
        })
    }
}

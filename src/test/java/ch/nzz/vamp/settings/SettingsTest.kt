/*
 * Drives the settings screen, opened by the settings deep link or the profile sheet, against the
 * replacement backend. The tests cover its rows for anonymous and signed-in users, the country
 * page, the audio autoplay switch, the notification row and account deletion. list waits until the
 * settings fragment is current and its adapter has items. tapRow finds a row by title in the
 * adapter, scrolls to it, waits for its view holder and taps it, so rows below the screen can also
 * be reached. Checks read the backend's requests, the preferences repository from Koin, the push
 * channel's tags and the started intents.
 */
package ch.nzz.vamp.settings

import android.Manifest
import android.app.NotificationManager
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.allViews
import androidx.recyclerview.widget.RecyclerView
import ch.nzz.vamp.LaunchedApp
import ch.nzz.vamp.MainActivity
import ch.nzz.vamp.R
import ch.nzz.vamp.ReplacementBackend
import ch.nzz.vamp.awaitMain
import ch.nzz.vamp.data.model.AnonymousUser
import ch.nzz.vamp.data.model.AuthenticatedUser
import ch.nzz.vamp.data.model.CountryModel
import ch.nzz.vamp.data.model.SettingsAction
import ch.nzz.vamp.data.model.country
import ch.nzz.vamp.data.repository.UserPreferencesRepository
import ch.nzz.vamp.views.ProfileView
import com.urbanairship.UAirship
import java.net.HttpURLConnection
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The settings screen from nzz://settings and the profile sheet, its rows and their pages, against the replacement server. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    @get:Rule
    val main = LaunchedApp()
    private lateinit var activity: MainActivity

    @Before
    fun setUp() {
        activity = main.launch()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun user() = activity.getMainViewModel().user.value

    private fun list(): RecyclerView {
        // The ?: 0 covers a list or adapter that does not exist yet while the screen is still
        // coming up.
        awaitMain { activity.getCurrentFragment() is SettingsFragment && (activity.findViewById<RecyclerView>(R.id.settingsRecyclerView)?.adapter?.itemCount ?: 0) > 0 }
        return activity.findViewById(R.id.settingsRecyclerView)
    }

    /**
     * Rows are read from the adapter's items rather than from views, so rows off screen count too.
     */
    private fun rows() = (list().adapter as SettingsAdapter).items

    private fun openSettings(): RecyclerView {
        activity.handleIntent(Intent(Intent.ACTION_VIEW, Uri.parse("nzz://settings")))
        idle()
        return list()
    }

    /** Taps the row titled [title], as the user would. */
    private fun tapRow(title: String) {
        // indexOfFirst gives -1 when no row has the title, and no view holder exists for that
        // position.
        val position = rows().indexOfFirst { it.title == title }
        val list = list().apply { scrollToPosition(position) }
        // The view holder exists only after the layout pass that follows the scroll.
        awaitMain { list.findViewHolderForAdapterPosition(position) != null }
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        idle()
    }

    private fun click(id: Int) {
        awaitMain { activity.findViewById<View>(id)?.isShown == true }
        activity.findViewById<View>(id).performClick()
        idle()
    }

    /** The login steps of the test user, once the login flow shows. */
    private fun signIn() {
        click(R.id.fragment_login_presentation_next_btn)
        activity.findViewById<EditText>(R.id.fragment_login_email_input).setText("test@example.com")
        click(R.id.fragment_login_email_next_btn)
        awaitMain { activity.findViewById<View>(R.id.fragment_login_password_password_input) != null }
        activity.findViewById<EditText>(R.id.fragment_login_password_password_input).setText("secret")
        click(R.id.fragment_login_password_next_btn)
        // Waits for the flow to leave the login destination rather than for home, because here the
        // flow is started from settings or the view model.
        awaitMain { user() is AuthenticatedUser && activity.getCurrentDestinationId() != R.id.loginFragment }
    }

    @Test
    fun theListOffersLoginAndSubscriptionToAnAnonymousUserAndTheAccountToASignedInOne() {
        openSettings()
        // For an anonymous user, the first row is register/login.
        assertEquals(activity.getString(R.string.settings_register_login), rows().first().title)
        assertTrue(rows().any { it.title == activity.getString(R.string.settings_subscription) })
        assertTrue(rows().any { it.title == "Version 1.0" })

        tapRow(activity.getString(R.string.settings_register_login))
        signIn()
        awaitMain { rows().first().title == "Test User" }
        // The profile sheet's settings entry opens the list too.
        activity.onBackPressedDispatcher.onBackPressed()
        activity.getMainViewModel().showProfile()
        awaitMain { activity.supportFragmentManager.findFragmentByTag(ProfileView.TAG)?.view != null }
        activity.supportFragmentManager.findFragmentByTag(ProfileView.TAG)!!.requireView().findViewById<View>(R.id.profile_settings).performClick()
        idle()

        awaitMain { rows().first().title == "Test User" }
        // Once signed in, the first row is the account and the subscription row is gone.
        assertEquals(SettingsAction.account, rows().first().action)
        assertFalse(rows().any { it.action == SettingsAction.subscription })
    }

    @Test
    fun aCountrySavedOnItsPageReachesTheServerAndTheEditionFollowsIt() {
        openSettings()
        val country = rows().first { it.action == SettingsAction.country }
        // Picks the country the row does not show, so the save is a real change. The row's info
        // holds the country's toString.
        val other = if (country.info == CountryModel.DE.toString()) CountryModel.CH else CountryModel.DE
        tapRow(country.title)
        click(if (other == CountryModel.DE) R.id.deLabel else R.id.chLabel)

        // Both the settings row and the user's country follow the saved choice.
        awaitMain { rows().first { it.action == SettingsAction.country }.info == other.toString() && user()?.country == other }
        // The backend must have received a PUT on a tracking path ending in properties/country
        // whose body names the country's type.
        assertTrue(ReplacementBackend.requests("/c1/api/tracking/").any {
            it.method() == "PUT" && it.path().endsWith("/properties/country") && it.body().contains("\"${other.type}\"")
        })
    }

    @Test
    fun theAutoplaySwitchIsStoredWhereThePlayerReadsIt() {
        openSettings()
        tapRow(activity.getString(R.string.settings_audio))
        click(R.id.autoPlaySwitch)
        // The two taps return the switch to where it started, but both times a value is written.
        click(R.id.autoPlaySwitch)

        val preferences = GlobalContext.get().get<UserPreferencesRepository>()
        // Reading with the opposite default shows the value was actually stored rather than
        // defaulted; the next tap then stores true.
        assertFalse(preferences.getBooleanValue("audio_auto_play", true))
        click(R.id.autoPlaySwitch)
        assertTrue(preferences.getBooleanValue("audio_auto_play", false))
    }

    @Test
    fun theNotificationRowAsksForThePermissionOpensTheTopicsShowsARefusalOrOpensTheSystemSettings() {
        openSettings()
        val notifications = activity.getString(R.string.settings_notification)
        val permission = Manifest.permission.POST_NOTIFICATIONS

        // Not asked yet: the permission is asked for; refused, the row shows the refusal.
        tapRow(notifications)
        // The shadow records the permission request. The test answers it as denied by calling the
        // result callback directly.
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(permission, request.requestedPermissions.single())
        activity.onRequestPermissionsResult(request.requestCode, arrayOf(permission), intArrayOf(PackageManager.PERMISSION_DENIED))
        // After the refusal, a further tap shows the refusal text and stays on the settings
        // screen.
        tapRow(notifications)
        awaitMain { findText(activity.getString(R.string.settings_notification_permission_denied)) }
        assertTrue(activity.getCurrentFragment() is SettingsFragment)

        // Granted: the push topics' switches, each sent to Airship as the channel's tags.
        shadowOf(activity.application).grantPermissions(permission)
        tapRow(notifications)
        awaitMain { activity.findViewById<View>(R.id.onboarding_notification_configuration_switch)?.isShown == true }
        // Once the topics page shows, breaking_news is among the channel's tags. Switching it off
        // removes the tag.
        awaitMain { "breaking_news" in UAirship.shared().channel.tags }
        click(R.id.onboarding_notification_configuration_switch)
        awaitMain { "breaking_news" !in UAirship.shared().channel.tags }

        // With the app's notifications off in the system: the system's notification settings of the app.
        activity.onBackPressedDispatcher.onBackPressed()
        // With the app's notifications turned off in the system, the row starts the system's
        // notification settings for this package instead.
        shadowOf(activity.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        tapRow(notifications)
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, intent.action)
        assertEquals(activity.packageName, intent.getStringExtra(Settings.EXTRA_APP_PACKAGE))
    }

    @Test
    fun deletingTheAccountDeletesItAtTheConnectorAndSignsOut() {
        try {
            // Opens the login flow directly through the view model; the false argument is passed
            // as it stands.
            activity.getMainViewModel().navigateToLogin(false)
            idle()
            signIn()
            openSettings()
            tapRow("Test User")
            click(R.id.deleteButton)
            // The delete button is tapped a second time once it is shown again before the deletion
            // is expected.
            click(R.id.deleteButton)

            awaitMain { user() is AnonymousUser && rows().first().action == SettingsAction.login }
            // The backend received a DELETE on the test user's path.
            assertTrue(ReplacementBackend.requests("/c1/api/user/test-user-1").any { it.method() == "DELETE" })
            // A direct sign-in POST with the deleted user's credentials now gets 401 from the
            // backend.
            val signIn = URL(ReplacementBackend.server.url() + "/c1/api/session/global").openConnection() as HttpURLConnection
            signIn.requestMethod = "POST"
            signIn.doOutput = true
            signIn.outputStream.use { it.write("""{"user": "test@example.com", "password": "secret"}""".toByteArray()) }
            assertEquals(401, signIn.responseCode)
        } finally {
            // The other tests sign the test user in again.
            ReplacementBackend.restart()
        }
    }

    /**
     * Scans every view under the window's decor view for a TextView whose text equals the given
     * string exactly.
     */
    private fun findText(text: String) = activity.window.decorView.allViews.any { it is TextView && it.text.toString() == text }
}

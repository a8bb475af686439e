/*
 * Runs the onboarding wizard from a state where it is not done (LaunchedApp with onboardingDone =
 * false) and checks what its submit stores and sends, when the app treats the wizard as pending,
 * and how the notification permission's rationale dialog behaves. The wizard's steps are reached
 * through shown and rows, which poll with awaitMain until a view is on screen and a list has
 * children. The preferences repository, the view model and the permission handler are taken from
 * Koin's GlobalContext, so each test reads the same instances the app uses. A second launch within
 * a test checks what a later start does with the state the first one left.
 */
package ch.nzz.vamp

import android.Manifest
import android.content.DialogInterface
import android.view.View
import android.widget.Switch
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import ch.nzz.vamp.data.repository.AppPreferencesRepository
import com.urbanairship.UAirship
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import receivers.DefaultNotificationPermissionHandler

/** The onboarding wizard at a first start (the served config turns it on), and the notification permission. */
@RunWith(RobolectricTestRunner::class)
class OnboardingTest {

    @get:Rule
    val main = LaunchedApp(onboardingDone = false)

    /** The view [id] of the wizard's step once it shows. */
    private fun MainActivity.shown(id: Int): View {
        // findViewById gives null before the step's layout is in place, and isShown also needs
        // every ancestor to be visible, so the loop ends only when the step really shows.
        awaitMain { findViewById<View>(id)?.isShown == true }
        return findViewById(id)
    }

    /**
     * The second wait is needed because the list is shown before its adapter's rows are laid out,
     * and getChildAt would return null until then.
     */
    private fun MainActivity.rows(list: Int) = shown(list).let { it as RecyclerView }.also { awaitMain { it.childCount > 0 } }

    @Test
    fun aFirstStartShowsTheWizardWhoseSubmitStoresRegionAndTopicsAndIsNotShownAgain() {
        // This launch waits only for the onboarding destination, not for home data or a loaded
        // page.
        val activity = main.launch { it.getCurrentDestinationId() == R.id.onboardingFragment }
        activity.shown(R.id.onboarding_fragment_first_button).performClick()

        // The region step's continue button is enabled once a region is picked.
        val regions = activity.rows(R.id.region_selection_list)
        val next = activity.shown(R.id.onboarding_fragment_region_button)
        assertFalse(next.isEnabled)
        // Row 1 is the second region; the check on the stored preference below expects it to be
        // bern.
        regions.getChildAt(1).performClick()
        assertTrue(next.isEnabled)
        next.performClick()

        // Breaking news (on by default) is switched off on the first notification step, "International" on on the second.
        activity.rows(R.id.onboarding_fragment_second_notifications_container).getChildAt(0)
            .findViewById<Switch>(R.id.onboarding_notification_configuration_switch).performClick()
        activity.shown(R.id.weiter_button).performClick()
        val topics = activity.rows(R.id.onboarding_fragment_third_notifications_container)
        // Row 2 of the topic list is the "International" entry that the comment above names; its
        // sub-item switch turns it on.
        topics.getChildAt(2).findViewById<Switch>(R.id.onboarding_notification_subitem_switch).performClick()
        activity.shown(R.id.weiter_button).performClick()

        awaitMain { activity.getCurrentDestinationId() == R.id.homeFragment }
        // Breaking news is off and only international is on, so the channel's tags must be exactly
        // that one tag.
        assertEquals(setOf("international"), UAirship.shared().channel.tags)
        val prefs = GlobalContext.get().get<AppPreferencesRepository>()
        // The region is stored as JSON text under region_NZZ, so a substring check on its key is
        // enough here.
        assertTrue(prefs.getStringValue("region_NZZ", null)!!.contains("\"key\":\"bern\""))
        // Tracking receives the region in upper case, in the body of a request to the region
        // properties path.
        assertTrue(ReplacementBackend.requests("/c1/api/tracking/").any { it.path().endsWith("/properties/region") && "BERN" in it.body() })
        // The submit asks the system for the notification permission.
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(activity).lastRequestedPermission.requestedPermissions.single())

        // The same rule launches the app again; it waits until the pending flag is decided and
        // data has arrived, and it landing on home shows that the wizard is not offered again.
        val again = main.launch { it.getMainViewModel().onboardingPending.value != null && it.getMainViewModel().data.value != null }
        assertEquals(R.id.homeFragment, again.getCurrentDestinationId())
    }

    @Test
    fun onboardingShowsOnlyWhenTheConfigTurnsItOnAndItWasNeitherSubmittedNorShownTwice() {
        val koin = GlobalContext.get()
        val prefs = koin.get<AppPreferencesRepository>()
        // Each call starts the app's view model and waits until onboardingPending has a value,
        // then returns that value.
        fun pending(): Boolean {
            val viewModel = koin.get<MainViewModel>()
            viewModel.startApp()
            awaitMain { viewModel.onboardingPending.value != null }
            return viewModel.onboardingPending.value!!
        }

        prefs.putIntValue("on_boarding_count", 1)
        // With a count of 1 the wizard is still due, but with a count of 2 it is not.
        assertTrue(pending())
        prefs.putIntValue("on_boarding_count", 2)
        assertFalse(pending())
        prefs.putIntValue("on_boarding_count", 0)
        // Even with the count reset to 0, a submitted flag keeps the wizard from being pending.
        prefs.putBooleanValue(AppPreferencesRepository.ON_BOARDING_SUBMITTED_KEY, true)
        assertFalse(pending())
        prefs.putBooleanValue(AppPreferencesRepository.ON_BOARDING_SUBMITTED_KEY, false)
        // With count and flag both allowing the wizard, a served config that turns onboarding off
        // still suppresses it.
        ReplacementBackend.serving("/remote-config", { it.replace("""\"onBoarding\": true""", """\"onBoarding\": false""") }) {
            assertFalse(pending())
        }
    }

    @Test
    fun theRationaleShowsFirstWhenTheSystemSaysSoAndItsButtonsAskOrClose() {
        // Runs before the launch so the start skips the wizard; the loop below expects home after
        // each dialog closes.
        onboardingSubmitted()
        val activity = main.launch()
        // With the system reporting that a rationale should be shown, the handler shows the
        // rationale dialog before any request.
        shadowOf(activity.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS, true)
        val handler = GlobalContext.get().get<DefaultNotificationPermissionHandler>()

        // The negative button comes first: the null check at the start of the second pass then
        // proves that it asked for nothing.
        for (button in listOf(DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE)) {
            handler.requestPermission(activity)
            awaitMain { activity.getCurrentDestinationId() == R.id.notificationPermissionRationaleDialog && rationale()?.isShowing == true }
            assertNull(shadowOf(activity).lastRequestedPermission)
            rationale()!!.getButton(button).performClick()
            awaitMain { activity.getCurrentDestinationId() == R.id.homeFragment }
        }
        // Only the positive button makes a request, so exactly one permission, the notification
        // one, was asked for.
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(activity).lastRequestedPermission.requestedPermissions.single())
    }

    // the consent layer's dialog may open above it: the rationale is the alert
    private fun rationale() = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().lastOrNull()
}

/*
 * Drives the launched app's login flow end to end under Robolectric, from the menu, the
 * registration deep link and the profile sheet, and checks the user in the main view model and the
 * requests the replacement backend recorded. Each test starts from a fresh launch in setUp. The
 * click, type and menu helpers wait with awaitMain until a view is ready, act, and idle the main
 * looper so that fragment transactions and posted work run before the next step. signIn chains the
 * presentation, e-mail and password steps but does not wait for the result, so each test then
 * waits for the user to become authenticated, stay anonymous or show an error.
 */
package ch.nzz.vamp.login

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import ch.nzz.vamp.LaunchedApp
import ch.nzz.vamp.MainActivity
import ch.nzz.vamp.R
import ch.nzz.vamp.ReplacementBackend
import ch.nzz.vamp.awaitMain
import ch.nzz.vamp.homePageBridge
import ch.nzz.vamp.data.model.AnonymousUser
import ch.nzz.vamp.data.model.AuthenticatedUser
import ch.nzz.vamp.home.HomeFragment
import ch.nzz.vamp.meinenzz.MeineNzzFragment
import ch.nzz.vamp.menu.MenuFragment
import ch.nzz.vamp.objects.Action
import ch.nzz.vamp.views.NZZTextInputLayout
import ch.nzz.vamp.views.ProfileView
import androidx.viewpager.widget.ViewPager
import java.util.concurrent.CancellationException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The login flow from the app's start, against the replacement server's connector and OK API. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {

    /**
     * The rule owns the launched app and its controller, which the registration test uses to
     * recreate the activity.
     */
    @get:Rule
    val main = LaunchedApp()
    private lateinit var activity: MainActivity

    @Before
    fun setUp() {
        // launch returns the activity the helpers search. The field is reassigned after a
        // recreation so that later lookups find views in the new instance.
        activity = main.launch()
    }

    private fun menu(): MenuFragment {
        // Taps the bottom bar's menu tab. Idling lets the tab switch commit; without it the lookup
        // below finds no resumed MenuFragment and first throws NoSuchElementException.
        activity.binding.bottomBarMain.findViewById<View>(R.id.bottomBarMenu).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return (activity.getCurrentFragment() as HomeFragment).childFragmentManager.fragments
            .first { it is MenuFragment && it.isResumed } as MenuFragment
    }

    private fun click(id: Int) {
        // Waits until the view exists and is enabled: a click on a disabled view is ignored, and a
        // missing view would make performClick throw.
        awaitMain { activity.findViewById<View>(id)?.isEnabled == true }
        activity.findViewById<View>(id).performClick()
        // Idling runs the click's navigation and posted work before the next helper looks for
        // views.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun type(id: Int, text: String) {
        // Waits only for the view to exist, not to be enabled. setText replaces any earlier text,
        // which the registration test relies on when it retypes the address.
        awaitMain { activity.findViewById<View>(id) != null }
        activity.findViewById<EditText>(id).setText(text)
    }

    /**
     * The current value of the main view model's user; it may be null, so the tests check it with
     * is.
     */
    private fun user() = activity.getMainViewModel().user.value

    /** The profile sheet, as the menu's profile entry shows it. */
    private fun profileView(): View {
        // Calls the menu's action handler directly with Action.Profile. The sheet is then found by
        // ProfileView.TAG in the activity's fragment manager once its view exists.
        menu().onAction(Action.Profile)
        awaitMain { activity.supportFragmentManager.findFragmentByTag(ProfileView.TAG)?.view != null }
        return activity.supportFragmentManager.findFragmentByTag(ProfileView.TAG)!!.requireView()
    }

    /** From the menu's login entry through the presentation, e-mail and password steps. */
    private fun signIn(password: String) {
        // Starts from the menu's login entry. Idling lets the navigation to the login flow commit
        // before the presentation step's button is waited for.
        menu().onAction(Action.Login)
        shadowOf(Looper.getMainLooper()).idle()
        click(R.id.fragment_login_presentation_next_btn)
        type(R.id.fragment_login_email_input, "test@example.com")
        click(R.id.fragment_login_email_next_btn)
        type(R.id.fragment_login_password_password_input, password)
        // Returns right after the last tap. The sign-in completes asynchronously, so callers wait
        // for its outcome themselves.
        click(R.id.fragment_login_password_next_btn)
    }

    @Test
    fun signInFromTheMenuMakesTheServersUserAuthenticatedAndClosesTheFlow() {
        signIn("secret")

        // Waits for both conditions: the user is authenticated and the flow has closed back to the
        // home destination.
        awaitMain { user() is AuthenticatedUser && activity.getCurrentDestinationId() == R.id.homeFragment }
        // The full name is built from the first and last name the server returned.
        assertEquals("Test User", (user() as AuthenticatedUser).let { "${it.firstName} ${it.lastName}" })
        val profile = profileView()
        assertEquals("Test User", profile.findViewById<TextView>(R.id.profile_username).text.toString())
    }

    @Test
    fun aWrongPasswordIsRefusedByTheConnectorAndTheStepShowsIt() {
        signIn("wrong")

        // The refusal appears as the error of the password step's input container. The test waits
        // until it is set, then compares it with the credentials error string.
        awaitMain { activity.findViewById<NZZTextInputLayout>(R.id.fragment_login_password_password_input_container).error != null }
        assertEquals(activity.getString(R.string.login_error_credentials),
            activity.findViewById<NZZTextInputLayout>(R.id.fragment_login_password_password_input_container).error.toString())
        // After a refused password the user is still anonymous.
        assertTrue(user() is AnonymousUser)
    }

    @Test
    fun theRegistrationLinkRegistersAnUnknownAddressKeptByTheServerAndSignsItInAlsoAfterTheScreenIsRecreated() {
        // The registration deep link opens the login flow directly at the e-mail step; the test
        // types there without passing the presentation step.
        activity.handleIntent(Intent(Intent.ACTION_VIEW, Uri.parse("nzz://registrieren")))
        shadowOf(Looper.getMainLooper()).idle()
        // An address the validator refuses is not sent.
        type(R.id.fragment_login_email_input, "anna-at-example")
        click(R.id.fragment_login_email_next_btn)
        // No verify request for the malformed address reached the backend.
        assertTrue(ReplacementBackend.requests("/okapi/account/verify?email=anna").isEmpty())

        // The valid address replaces the refused one. Because the address is unknown, next leads
        // to the registration step with its gender and name fields.
        type(R.id.fragment_login_email_input, "anna@example.com")
        click(R.id.fragment_login_email_next_btn)
        click(R.id.fragment_login_registration_female)
        type(R.id.fragment_login_registration_first_name, "Anna")
        type(R.id.fragment_login_registration_last_name, "Muster")
        // A recreated screen gets the typed names back.
        activity = main.controller!!.recreate().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Anna", activity.findViewById<EditText>(R.id.fragment_login_registration_first_name).text.toString())
        // The password is typed into the recreated instance, so the registration is sent from
        // there.
        type(R.id.fragment_login_registration_password, "geheim123")
        click(R.id.fragment_login_registration_next_btn)

        awaitMain { user() is AuthenticatedUser && activity.getCurrentDestinationId() == R.id.homeFragment }
        assertEquals("Anna", (user() as AuthenticatedUser).firstName)
        // After registering, the backend's verify answer for the address (the @ percent-encoded as
        // %40) contains "existing", so the server kept the new account.
        assertTrue(ReplacementBackend.get("/okapi/account/verify?email=anna%40example.com").contains("existing"))
    }

    @Test
    fun googleSignInIsCancelledByTheConnectorsProviderAndTheStepStaysWithoutError() {
        // The same deep link shows the step that holds the Google button.
        activity.handleIntent(Intent(Intent.ACTION_VIEW, Uri.parse("nzz://registrieren")))
        shadowOf(Looper.getMainLooper()).idle()

        click(R.id.login_social_google)
        // The login fragment is the nav host's first child here. Its view model's error holds what
        // the provider reported.
        val login = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
            .childFragmentManager.fragments.first() as LoginFragment
        // The cancellation is stored as the view model's error, but the e-mail container shows no
        // error and the user stays anonymous.
        awaitMain { login.viewModel.error.value is CancellationException }

        assertNull(activity.findViewById<NZZTextInputLayout>(R.id.fragment_login_email_input_container).error)
        assertTrue(user() is AnonymousUser)
    }

    @Test
    fun signOutFromTheProfileViewEndsTheSessionAndTheUserIsAnonymousAgain() {
        signIn("secret")
        awaitMain { user() is AuthenticatedUser && activity.getCurrentDestinationId() == R.id.homeFragment }

        // Logs out through the sheet's own button rather than through the view model.
        profileView().findViewById<View>(R.id.profile_logout).performClick()

        // The logout message is asked for once the user is anonymous again.
        awaitMain { user() is AnonymousUser && activity.getMainViewModel().logoutSuccess.value?.peekContent() == true }
        // A DELETE on the session's path reached the backend, so the session also ended on the
        // server.
        assertTrue(ReplacementBackend.requests("/c1/api/session/test-session-1").any { it.method() == "DELETE" })
    }

    @Test
    fun theProfileSheetsBookmarksRecentlyReadAndRecommendationsShowTheirPageOfTheMeineTabFromASectionPage() {
        signIn("secret")
        awaitMain { user() is AuthenticatedUser && activity.getCurrentDestinationId() == R.id.homeFragment }

        // Each entry is checked from a fresh section page. After the first entry, the page shown
        // is the Meine tab's rather than home's, which is why the bridge is asked for the current
        // page each time.
        listOf(
            R.id.profile_recently to "/web/kuerzlich-gelesen",
            R.id.profile_recommendation to "/web/leseempfehlung",
            R.id.profile_bookmarks to "/web/merkliste"
        ).forEach { (entry, page) ->
            // the page shown (home's, then the "Meine" tab's) opens a section page; its user icon shows the sheet
            activity.homePageBridge().postMessage("""{"type":"navigate","payload":{"to":"page","path":"/international"}}""")
            awaitMain { activity.getCurrentDestinationId() == R.id.subdepartmentFragment }
            // Calls the view model as the section page's user icon would, which shows the profile
            // sheet.
            activity.getMainViewModel().userIconClicked()
            awaitMain { activity.supportFragmentManager.findFragmentByTag(ProfileView.TAG)?.view != null }
            activity.supportFragmentManager.findFragmentByTag(ProfileView.TAG)!!.requireView().findViewById<View>(entry).performClick()

            // the "Meine" tab shows, its pager at that page, whose web page was asked for
            awaitMain {
                // Returns false and keeps waiting while there is no home fragment or no resumed
                // Meine fragment.
                val meine = (activity.getCurrentFragment() as? HomeFragment)?.childFragmentManager?.fragments
                    ?.firstOrNull { it is MeineNzzFragment && it.isResumed } ?: return@awaitMain false
                val pager = meine.requireView().findViewById<ViewPager>(R.id.viewPager)
                // Pager page fragments carry the tag "android:switcher:" plus the pager's id and
                // position, so this finds the fragment of the current item and its web view.
                val web = meine.childFragmentManager.findFragmentByTag("android:switcher:${pager.id}:${pager.currentItem}")?.view?.findViewById<WebView>(R.id.webview)
                // lastLoadedUrl can be null before the first load; orEmpty turns that into a
                // non-match. startsWith allows a query or fragment after the page's path.
                web != null && shadowOf(web).lastLoadedUrl.orEmpty().startsWith("http://localhost:8089$page")
            }
        }
    }
}

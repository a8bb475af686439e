/*
 * Drives the launched app under Robolectric through its purchase and conversion paths and checks
 * what a user would see. These are the subscription screen reached by deep link or navigation, the
 * paywall view opened from the menu, Composer templates over a paywalled article, the profile
 * service's paywall placement rule, and the overlay and sticky bar from a tracking answer. Queued
 * main-thread work runs when the main looper is idled, so each action is followed by idle() or
 * awaitMain before its result is asserted. Some tests replace one backend answer with
 * ReplacementBackend.serving, and only for the length of that block.
 */
package ch.nzz.vamp.subscription

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.core.view.allViews
import androidx.fragment.app.DialogFragment
import androidx.test.core.app.ApplicationProvider
import ch.nzz.vamp.LaunchedApp
import ch.nzz.vamp.MainActivity
import ch.nzz.vamp.R
import ch.nzz.vamp.ReplacementBackend
import ch.nzz.vamp.VampApp
import ch.nzz.vamp.awaitMain
import ch.nzz.vamp.MainGraphDirections
import ch.nzz.vamp.data.model.InAppPurchase
import ch.nzz.vamp.data.model.PayWall
import ch.nzz.vamp.data.model.SideMenuItem
import ch.nzz.vamp.data.repository.profile.PianoProfileService
import ch.nzz.vamp.home.HomeFragment
import ch.nzz.vamp.homePageBridge
import ch.nzz.vamp.menu.MenuFragment
import ch.nzz.vamp.presentation.ui.webview.JSBridge
import ch.nzz.vamp.views.SemiDisruptiveOverlayFragment
import io.fenteno.views.presentation.views.FentenoView
import io.piano.android.composer.showtemplate.ComposerJs
import io.piano.android.composer.showtemplate.ShowTemplateController
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/** The purchase and conversion jobs from the app's start: subscription screen, paywall SDK, Composer, thunder elements. */
@RunWith(RobolectricTestRunner::class)
class PurchaseAndConversionTest {

    /**
     * Used to read, through its shadow, the next activity the app asked to start.
     */
    private val app = ApplicationProvider.getApplicationContext<VampApp>()
    @get:Rule
    val main = LaunchedApp()
    /**
     * Set anew by setUp from the rule's launch before each test.
     */
    private lateinit var activity: MainActivity

    @Before
    fun setUp() {
        activity = main.launch()
    }

    /**
     * Moves the main looper's clock forward by ms (500 by default) and runs whatever falls due, so
     * posted work and delayed navigation can finish.
     */
    private fun idle(ms: Long = 500) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Hands the shown home page's bridge [message], as the page's script would. */
    private fun page(message: String) = activity.homePageBridge().postMessage(message)

    /**
     * Hands the link straight to handleIntent as a VIEW intent, as a tapped deep link would, then
     * idles so the navigation it causes settles.
     */
    private fun open(link: String) {
        activity.handleIntent(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
        idle()
    }

    @Test
    fun theSubscriptionLinkShowsTheConfiguredProductWhoseBillingIsUnavailableAndCloseReturns() {
        open("nzz://abonnemente")
        assertEquals(R.id.subscriptionFragment, activity.getCurrentDestinationId())
        val screen = activity.getCurrentFragment()!!.requireView()
        // The title must match the configured product name once surrounding whitespace is trimmed.
        assertEquals("NZZ Digital", screen.findViewById<TextView>(R.id.subscriptionTitle).text.toString().trim())
        // no store on this device: billing answers unavailable and the error panel shows
        awaitMain { screen.findViewById<View>(R.id.subscriptionError).visibility == View.VISIBLE }
        // The not-now button is the screen's close, and it leads back to the home destination.
        screen.findViewById<View>(R.id.notNowButton).performClick()
        idle()
        assertEquals(R.id.homeFragment, activity.getCurrentDestinationId())
    }

    @Test
    fun theSkuIsThePaywallsPurchaseMappedThroughTheThunderMapElseTheFirstConfiguredItem() {
        // Clears the log and navigates to the subscription screen with the given paywall. It then
        // returns the text after "sku found: " in the last such "Billing" log line, with the
        // literal "null" turned into null. If no such line was logged, last() throws and the test
        // fails.
        fun skuFor(paywall: PayWall?): String? {
            ShadowLog.clear()
            activity.getNavController()!!.navigate(MainGraphDirections.actionGlobalSubscriptionFragment(paywall))
            idle()
            return ShadowLog.getLogsForTag("Billing").map { it.msg }.last { it.startsWith("InAppPurchase sku found: ") }
                .substringAfter("sku found: ").takeIf { it != "null" }
        }
        // Every field is fixed except the purchase id, so the sku found depends on that id alone.
        fun paywall(iapId: String) = PayWall("Titel", false, false, null, false, null, InAppPurchase(null, "Angebot", "Text", null, iapId, null, null), null, null)

        // A mapped purchase id gives its mapped sku: "iap-digital-yearly" becomes
        // "nzz_digital_yearly".
        assertEquals("nzz_digital_yearly", skuFor(paywall("iap-digital-yearly")))
        // With no paywall, the first configured item is used.
        assertEquals("nzz_digital_monthly", skuFor(null))
        // An unmapped id gives no sku, and it does not fall back to the first configured item.
        assertEquals(null, skuFor(paywall("iap-unknown")))
        // a paywall whose purchase is not mapped shows its offer without a purchase button
        assertEquals(View.GONE, activity.getCurrentFragment()!!.requireView().findViewById<View>(R.id.subscriptionActionButton).visibility)
    }

    @Test
    fun theMenusSubscriptionEntryShowsThePaywallSdksPlansWhosePurchaseAnswersUnpaidAndBackHidesIt() {
        // Opens the menu through the bottom bar's menu button.
        activity.binding.bottomBarMain.findViewById<View>(R.id.bottomBarMenu).performClick()
        idle()
        // Takes the resumed MenuFragment among the home fragment's children; first() throws if
        // none is resumed.
        val menu = (activity.getCurrentFragment() as HomeFragment).childFragmentManager.fragments.first { it is MenuFragment && it.isResumed } as MenuFragment
        // The group's path "/abonnemente" is what makes its click open the paywall here.
        val entry = SideMenuItem.GroupItem("abonnemente", "Abos & Newsletter", "/abonnemente", "brand", "", false, false, SideMenuItem.ItemViewType.GroupLight)
        val container = activity.binding.fentenoPaywallContainer
        // Null while the container is empty or its first child is not the paywall view.
        fun paywall() = container.getChildAt(0) as? FentenoView

        menu.onGroupClick(entry)
        awaitMain { paywall()?.visibility == View.VISIBLE }
        // Every child of the paywall view is cast to TextView, so a child of another kind fails
        // the test here.
        val buttons = (0 until paywall()!!.childCount).map { paywall()!!.getChildAt(it) as TextView }
        assertEquals(listOf("NZZ Digital abonnieren", "Alle Artikel auf allen Geräten.", "1 Monat für CHF 25.–", "1 Jahr für CHF 250.–", "Schliessen"), buttons.map { it.text.toString() })
        // no store on this device: the purchase fails, nothing is bought, and the paywall leaves
        buttons[2].performClick()
        // Idling inside the polled condition advances time at each poll, so the paywall's delayed
        // removal gets to run.
        awaitMain { idle(100); container.childCount == 0 }
        assertTrue(io.fenteno.managers.PLYStoreManager.activeSubscriptions.isEmpty())

        // Opens the paywall a second time to check that a back press alone removes it.
        menu.onGroupClick(entry)
        awaitMain { paywall()?.visibility == View.VISIBLE }
        activity.onBackPressedDispatcher.onBackPressed()
        awaitMain { idle(100); container.childCount == 0 }
    }

    @Test
    fun aComposerTemplateOpensWithTheTemplatesCloseAndLoginAndAShowLoginEventAsksForTheSignIn() {
        // Reused twice: as the navigate message's metadata and, with its closing brace dropped, as
        // metadata that gains a nested piano tags object in articleLoaded.
        val article = """{"nzzId":"ld.1234","fullUrl":"http://localhost:8089/web/ld.1234","channel":"International","subChannel":"","subSubChannel":""}"""
        // Asks the page to navigate to the article and waits for the article pager. It then posts
        // articleLoaded to the resumed page's WebView bridge registered as "ReactNativeWebView",
        // after which the callers wait for a template.
        fun openArticle() {
            page("""{"type":"navigate","payload":{"to":"article","id":"ld.1234","metadata":$article}}""")
            awaitMain { activity.getCurrentDestinationId() == R.id.articlePagerFragment }
            idle()
            val pager = activity.getCurrentFragment()!!.childFragmentManager.fragments.first { it.isResumed }.requireView()
            (shadowOf(pager.findViewById<WebView>(R.id.webview)).getJavascriptInterface("ReactNativeWebView") as JSBridge)
                .postMessage("""{"type":"articleLoaded","payload":{"metadata":${article.dropLast(1)},"piano":{"tags":"international"}}}}""")
        }
        // Null once the template dialog is gone.
        fun template() = activity.supportFragmentManager.findFragmentByTag(ShowTemplateController.TAG)
        // Gets the "PianoComposer" interface of the first WebView in the template dialog's window,
        // so the test can call close and login as the template's script would.
        fun templateJs() = shadowOf((template() as DialogFragment).requireDialog().window!!.decorView.allViews.first { it is WebView } as WebView)
            .getJavascriptInterface("PianoComposer") as ComposerJs

        openArticle()
        awaitMain { template() != null }
        templateJs().close("{}")
        // the template's close leaves the paywalled article
        awaitMain { idle(100); template() == null && activity.getCurrentDestinationId() == R.id.homeFragment }

        openArticle()
        awaitMain { template() != null }
        // Clearing the log leaves only the sign-in lines that login causes to be counted.
        ShadowLog.clear()
        templateJs().login("{}")
        awaitMain { idle(100); ShadowLog.getLogsForTag("PianoId").isNotEmpty() }

        // For this block the Composer experience answers with a showLogin event, so opening the
        // article asks for sign-in and shows no template.
        ReplacementBackend.serving("/composer/experience", { """{"events":[{"type":"showLogin","userProvider":"piano_id"}]}""" }) {
            // Pops the top back-stack entry left by the earlier login before the article is opened
            // again.
            activity.supportFragmentManager.popBackStackImmediate()
            ShadowLog.clear()
            openArticle()
            awaitMain { idle(100); ShadowLog.getLogsForTag("PianoId").isNotEmpty() }
            assertEquals(null, template())
        }
    }

    @Test
    fun thePaywallShowsOnlyWhereTheAppAllowsItUnlessItIsTheMenusPlacement() {
        // Looks up the ProfileService binding and takes it as PianoProfileService; a binding of
        // another class fails the test.
        val service = KoinJavaComponent.get<PianoProfileService>(profileservice.ProfileService::class.java)
        // Article pages, subdepartments and search allow the paywall with no placement.
        listOf(R.id.articlePagerFragment, R.id.subdepartmentFragment, R.id.searchFragment).forEach {
            assertTrue(service.canShowPaywall(activity, it, ""))
        }
        // Any other destination, null or -1 included, refuses it unless the placement is "menu".
        listOf(null, -1, R.id.homeFragment, R.id.menuFragment, R.id.meineNzzFragment, R.id.settingsFragment, R.id.onboardingFragment).forEach {
            assertFalse(service.canShowPaywall(activity, it, ""))
            assertTrue(service.canShowPaywall(activity, it, "menu"))
        }
        // Once the activity is stopped, even an article page refuses the paywall, while the menu
        // placement still passes.
        main.controller!!.pause().stop()
        assertFalse(service.canShowPaywall(activity, R.id.articlePagerFragment, ""))
        assertTrue(service.canShowPaywall(activity, R.id.articlePagerFragment, "menu"))
        // Brings the activity back to resumed.
        main.controller!!.start().resume()
    }

    @Test
    fun aPagesThunderAnswerShowsTheOverlayAndTheStickyBarWhoseActionsLeadWhereTheySay() = ReplacementBackend.serving("/c1/api/tracking/_any/events/post", {
        """{"status":"ok","action_groups":{"cms_snippet":{"parameters":["stickybar:stickybar-1","semidisruptiveoverlay:overlay-1"]}}}"""
    }) {
        // A home pageLoaded message leads to the tracking post whose replaced answer names both a
        // sticky bar and an overlay.
        page("""{"type":"pageLoaded","payload":{"metadata":{"fullUrl":"http://localhost:8089/web/startseite","channel":"Startseite","subChannel":"","subSubChannel":""}}}""")
        awaitMain { activity.supportFragmentManager.findFragmentByTag(SemiDisruptiveOverlayFragment.TAG) != null }
        val overlay = activity.supportFragmentManager.findFragmentByTag(SemiDisruptiveOverlayFragment.TAG) as SemiDisruptiveOverlayFragment
        val overlayView = overlay.requireView()
        assertEquals("Lesen Sie weiter mit NZZ Digital.", overlayView.findViewById<TextView>(R.id.semi_disruptive_overlay_message).text.toString())
        overlayView.findViewById<View>(R.id.semi_disruptive_overlay_button).performClick()
        idle()
        // The overlay's button starts an activity with the subscription deep link and closes the
        // overlay.
        assertEquals("nzz://abonnemente", shadowOf(app).nextStartedActivity.dataString)
        assertEquals(null, activity.supportFragmentManager.findFragmentByTag(SemiDisruptiveOverlayFragment.TAG))

        val bar = activity.binding.stickyBar
        // The sticky bar comes from the same tracking answer as the overlay.
        assertEquals(View.VISIBLE, bar.visibility)
        assertEquals("Sie haben 3 von 5 Gratisartikeln gelesen.", bar.findViewById<TextView>(R.id.sticky_bar_message).text.toString())
        // The close button hides the bar.
        bar.findViewById<View>(R.id.sticky_bar_close_btn).performClick()
        idle()
        assertEquals(View.GONE, bar.visibility)
    }
}

/*
 * Drives the menu list and the actions the web pages trigger: a context menu, a feedback sheet and
 * the article bar, each from a fresh launch. Page behaviour is simulated by posting JSON messages
 * through the home page's bridge, as its script would. idle advances the main looper by a number
 * of seconds so that delayed work finishes, and click waits until a view is shown before tapping.
 * Results are read from the navigation back stack, the web view shadows' loaded URLs, the log and
 * the data the replacement backend stores.
 */
package ch.nzz.vamp.menu

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import ch.nzz.vamp.LaunchedApp
import ch.nzz.vamp.MainActivity
import ch.nzz.vamp.R
import ch.nzz.vamp.ReplacementBackend
import ch.nzz.vamp.awaitMain
import ch.nzz.vamp.data.model.AuthenticatedUser
import ch.nzz.vamp.home.HomeFragment
import ch.nzz.vamp.homePageBridge
import ch.nzz.vamp.subdepartment.SubdepartmentFragmentArgs
import ch.nzz.vamp.views.ContextMenuView
import ch.nzz.vamp.views.FontSizeSelector
import ch.nzz.vamp.views.feedbackelement.FeedbackBottomSheet
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/** The menu list and the web pages' actions (context menu, feedback, the article bar), from the app's start. */
@RunWith(RobolectricTestRunner::class)
class PageActionsTest {

    @get:Rule
    val main = LaunchedApp()
    private lateinit var activity: MainActivity

    @Before
    fun setUp() {
        activity = main.launch()
    }

    /**
     * idleFor runs every main-looper task due within the given time. With 0, only tasks due now
     * run; a larger value lets delayed work such as an expanding group settle.
     */
    private fun idle(seconds: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    private fun click(id: Int) {
        // isShown requires the view and all its ancestors to be visible, not just present in the
        // hierarchy.
        awaitMain { activity.findViewById<View>(id)?.isShown == true }
        activity.findViewById<View>(id).performClick()
        idle()
    }

    /**
     * Searches only the rows currently bound as children. A row outside the visible range is not
     * found and first throws, so callers scroll before looking for it.
     */
    private fun menuRow(list: RecyclerView, name: String) =
        list.children.first { it.findViewById<TextView>(R.id.name)?.text == name }

    /** The home page shown, as its script posts to the app. */
    private fun homePage(): WebView =
        (activity.getCurrentFragment() as HomeFragment).getCurrentWebFragment()!!.requireView().findViewById(R.id.webview)

    private fun postToHomePage(message: String) {
        activity.homePageBridge().postMessage(message)
        // Idling lets the app's message handler run before the test inspects the result.
        idle()
    }

    @Test
    fun theMenuListsTheTreeForTheAnonymousUserAndAChildOpensItsSectionPage() {
        click(R.id.bottomBarMenu)
        val list = activity.findViewById<RecyclerView>(R.id.menuRecyclerView)
        // More than three rows shows the menu tree has loaded.
        awaitMain { list.childCount > 3 }

        // Anonymous: the login and register buttons, no name; the children of a group show when it expands.
        assertTrue(activity.findViewById<View>(R.id.sideMenuLoginButton).isShown && !activity.findViewById<View>(R.id.sideMenuProfileBar).isShown)
        assertTrue(list.children.none { it.findViewById<TextView>(R.id.name)?.text == "Zürich" })
        // Tapping the arrow expands the group. The idles let the expansion and the scroll finish
        // so that the child row is bound before menuRow looks for it.
        menuRow(list, "Schweiz").findViewById<View>(R.id.arrow).performClick()
        idle(1)
        list.scrollToPosition(5)
        idle(1)
        menuRow(list, "Zürich").performClick()
        idle()

        assertEquals(R.id.subdepartmentFragment, activity.getCurrentDestinationId())
        // The arguments are read from the back stack entry the navigation created: the URL built
        // from the child's path and the child's title.
        val args = SubdepartmentFragmentArgs.fromBundle(activity.getNavController()!!.currentBackStackEntry!!.arguments!!)
        assertEquals("http://localhost:8089/web/zuerich" to "Zürich", args.url to args.title)
    }

    @Test
    fun aPagesContextMenuShowsTheSpecsItemsAndAnItemLeadsThePageToItsUrl() {
        postToHomePage("""{"type":"showContextMenu","payload":{"spec":{"type":"sections","event":"click","ui":[
            {"name":"Startseite","url":"/startseite"},{"divider":true},{"text":"International","url":"/international"}]}}}""")

        val menu = (activity.getCurrentFragment() as HomeFragment).childFragmentManager.fragments
            .firstNotNullOf { it.childFragmentManager.findFragmentByTag(ContextMenuView.TAG) as? ContextMenuView }
        val items = menu.requireView() as RecyclerView
        // The list counts as ready once it has two rows. The item whose text is International is
        // then tapped.
        awaitMain { items.childCount == 2 }
        items.children.first { it.findViewById<TextView>(R.id.contextMenuName).text == "International" }.performClick()
        idle()

        // The page loads the item's path on the backend's host. substringBefore('#') drops any
        // fragment appended to the URL.
        assertEquals("http://localhost:8089/web/international", shadowOf(homePage()).lastLoadedUrl.substringBefore('#'))
        // After the choice the menu is closed: either still being removed or already detached.
        assertTrue(menu.isRemoving || !menu.isAdded)
    }

    @Test
    fun aThunderAnswersFeedbackElementAsksInItsSheetAndTheAnswersAreTracked() {
        // The tracking answer names the feedback snippet fb-1, and the /thunder answer gives its
        // settings with three options valued 0, 5 and 10.
        ReplacementBackend.put("/c1/api/tracking/_any/events/post",
            """{"status":"ok","user_status":"anonymous","action_groups":{"cms_snippet":{"parameters":["feedback:fb-1"]}}}""")
        ReplacementBackend.put("/thunder", """{"id":"fb-1","type":"feedback","name":"Feedback","status":"IDLE","settings":
            {"type":"nps","text":"Empfehlen Sie uns?","text3":"Danke","options":[{"value":"0"},{"value":"5"},{"value":"10"}]}}""")
        // The articleLoaded message with this metadata leads to the tracking call whose answer
        // opens the feedback sheet.
        postToHomePage("""{"type":"articleLoaded","payload":{"metadata":{"nzzId":"ld.1234","channel":"International","subChannel":"","subSubChannel":""}}}""")

        awaitMain { activity.supportFragmentManager.findFragmentByTag(FeedbackBottomSheet.TAG)?.view?.isShown == true }
        val sheet = activity.supportFragmentManager.findFragmentByTag(FeedbackBottomSheet.TAG)!!
        val view = sheet.requireView()
        assertEquals("Empfehlen Sie uns?", view.findViewById<TextView>(R.id.message).text.toString())
        // Child index 1 is the option valued 5, which is the value expected in the first tracked
        // step.
        view.findViewById<LinearLayout>(R.id.options_container).getChildAt(1).performClick()
        idle()
        // The first confirm submits the chosen option. The second confirm, after the text is
        // typed, submits the text as step 2.
        view.findViewById<View>(R.id.confirm_button).performClick()
        idle()
        view.findViewById<EditText>(R.id.feedback_edit_text).setText("Gut")
        view.findViewById<View>(R.id.confirm_button).performClick()

        awaitMain { !sheet.isAdded }
        // Tracked answers are read from the log; distinct drops repeated lines. Only the part
        // between "Response - " and ", position" is compared.
        val tracked = ShadowLog.getLogs().map { it.msg }.filter { it.startsWith("TRACKING - ADD feedbackElementResponse") }.distinct()
        assertEquals(listOf("step: 1, componentId: fb-1, value: 5", "step: 2, componentId: fb-1, value: Gut"),
            tracked.map { it.substringAfter("Response - ").substringBefore(", position") })
    }

    @Test
    fun theArticleBarBookmarksOnTheServerAndBackSharesAndSetsThePagesFontSize() {
        // Signs in through the menu first, because the bookmark list checked below belongs to the
        // signed-in test user.
        click(R.id.bottomBarMenu)
        click(R.id.sideMenuLoginButton)
        click(R.id.fragment_login_presentation_next_btn)
        activity.findViewById<EditText>(R.id.fragment_login_email_input).setText("test@example.com")
        click(R.id.fragment_login_email_next_btn)
        awaitMain { activity.findViewById<View>(R.id.fragment_login_password_password_input) != null }
        activity.findViewById<EditText>(R.id.fragment_login_password_password_input).setText("secret")
        click(R.id.fragment_login_password_next_btn)
        awaitMain { activity.getMainViewModel().user.value is AuthenticatedUser && activity.getCurrentDestinationId() == R.id.homeFragment }
        // The article deep link opens the article view, whose bar holds the bookmark, share and
        // font size buttons.
        activity.handleIntent(Intent(Intent.ACTION_VIEW, Uri.parse("nzz://ld.1234")))
        awaitMain { activity.findViewById<View>(R.id.bottomBarBookmark)?.isShown == true }
        val bookmark = activity.findViewById<TextView>(R.id.bottomBarBookmark)
        // Whether the backend's bookmark list for the test user contains the article's number.
        fun kept() = ReplacementBackend.get("/c1/api/user/test-user-1/bookmarks").contains("1234")

        click(R.id.bottomBarBookmark)
        awaitMain { kept() && bookmark.text == activity.getString(R.string.article_bar_bookmarked) }
        // Lets delayed work from the first toggle run before the second tap removes the bookmark.
        idle(2)
        click(R.id.bottomBarBookmark)
        awaitMain { !kept() && bookmark.text == activity.getString(R.string.article_bar_bookmark) }

        click(R.id.bottomBarShare)
        // Drains the queue of started activities until it returns null and keeps the last intent,
        // which is the share chooser.
        val share = generateSequence { shadowOf(activity).nextStartedActivity }.last()
        // The chooser wraps a send intent in its EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER to Intent.ACTION_SEND, share.action to share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.action)

        click(R.id.bottomBarFontSize)
        click(R.id.font_size_large)
        val page = activity.findViewById<View>(R.id.articleViewPager).findViewById<WebView>(R.id.webview)
        // Choosing the large size sets the article web view's text zoom to the selector's large
        // constant.
        assertEquals(FontSizeSelector.TEXT_ZOOM_LARGE, page.settings.textZoom)
    }
}

/*
 * Drives the launched app through deep links, the bottom bar, the menu's search and page messages,
 * and checks where navigation lands. Each test starts with launch(), which hands main.launch a
 * readiness condition: the view model's data is set and at least one WebView under the activity's
 * root has a last loaded URL. Assertions read the navigation controller's current destination and
 * back-stack arguments, the URLs that Robolectric's shadow WebViews recorded, and the requests
 * that ReplacementBackend lists by path. The menu and open helpers end by idling the main looper,
 * so the work posted by a click or an intent has run before a test asserts.
 */
package ch.nzz.vamp

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.webkit.WebView
import android.widget.EditText
import androidx.core.view.allViews
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import ch.nzz.vamp.articlepager.ArticlePagerFragmentArgs
import ch.nzz.vamp.data.model.AnchorDeepLink
import ch.nzz.vamp.home.HomeFragment
import ch.nzz.vamp.menu.MenuFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The app launched from its launcher intent, as a user starts it, with the replacement backend. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    /**
     * Annotated on its getter because JUnit looks for a public rule field or method, and a Kotlin
     * property's backing field is private.
     */
    @get:Rule
    val main = LaunchedApp()

    /**
     * Holds the test until the navigation tree has reached the view model and some web view has
     * started loading, so each test starts from a home screen whose first page is on its way.
     */
    private fun launch() = main.launch { it.getMainViewModel().data.value != null && loadedUrls(it.binding.root).isNotEmpty() }

    /**
     * allViews walks the root and every descendant, nested fragments' views included; a WebView
     * that has loaded nothing gives null and is dropped by mapNotNull.
     */
    private fun loadedUrls(view: View): List<String> =
        view.allViews.filterIsInstance<WebView>().mapNotNull { shadowOf(it).lastLoadedUrl }.toList()

    /** The menu tab, as its bottom-bar item shows it. */
    private fun MainActivity.menu(): View {
        binding.bottomBarMain.findViewById<View>(R.id.bottomBarMenu).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The current fragment's child manager can hold more than one fragment; only the resumed
        // MenuFragment is the one on screen, and first throws if none is resumed.
        return getCurrentFragment()!!.childFragmentManager.fragments.first { it is MenuFragment && it.isResumed }.requireView()
    }

    private fun MainActivity.open(link: String) {
        // A VIEW intent carrying the link goes to the activity's handleIntent directly, and the
        // idle that follows lets the navigation it causes finish.
        handleIntent(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun launchShowsHomeWithTheNavigationTreeFromTheBackendAndItsFirstPage() {
        val activity = launch()

        assertEquals(R.id.homeFragment, activity.getCurrentDestinationId())
        val tabs = activity.getMainViewModel().data.value!!.sliderMenu.containers.flatten().map { it.name }
        assertEquals("Neueste", tabs.first())
        // A non-empty list shows that the navigation tree was fetched from the replacement backend
        // rather than taken from elsewhere.
        assertTrue(ReplacementBackend.requests("/baum").isNotEmpty())
        assertTrue(loadedUrls(activity.binding.root).any { it.startsWith("http://localhost:8089/web/startseite") })
        assertEquals(View.GONE, activity.binding.loading.visibility)
    }

    @Test
    fun linksTheInAppBrowserSupportsOpenThereBeforeAnyOtherRule() {
        // Only for this block, the served config enables the in-app browser with one supported
        // prefix whose host is written in upper case, so the lower-case link below is matched
        // regardless of the host's case.
        ReplacementBackend.serving("/remote-config", {
            it.replace("""\"enabled\": false, \"supportedUrls\": []""", """\"enabled\": true, \"supportedUrls\": [\"https://www.NZZ.ch/\"]""")
        }) {
            val activity = launch()

            activity.open("https://www.nzz.ch/international/ein-titel-ld.5678")

            assertEquals("https://www.nzz.ch/international/ein-titel-ld.5678", activity.getMainViewModel().inAppBrowserUrl.value!!.peekContent())
            // The destination stays home: the same web link opens the article pager in the next
            // test, so the in-app browser rule is checked first.
            assertEquals(R.id.homeFragment, activity.getCurrentDestinationId())
            assertEquals(View.VISIBLE, activity.binding.inAppBrowserContainer.visibility)
        }
    }

    @Test
    fun articleLinksOpenTheArticlePagerUnlessTheyNameAPaywall() {
        val activity = launch()
        val navController = activity.getNavController()!!

        activity.open("nzz://ld.1234")
        assertEquals(R.id.articlePagerFragment, activity.getCurrentDestinationId())
        // An nzz link keeps the "ld." prefix in the id, whereas the web link below yields only the
        // digits.
        assertEquals("ld.1234", navController.currentBackStackEntry!!.arguments!!.getString("articleId"))

        // In a web link the id is what follows "ld." in the last segment, and the fragment is the anchor.
        activity.open("https://www.nzz.ch/international/ein-titel-ld.5678#kommentare")
        assertEquals("5678", navController.currentBackStackEntry!!.arguments!!.getString("articleId"))
        assertEquals(AnchorDeepLink("5678", "kommentare"), activity.getMainViewModel().anchorDeepLink.value!!.peekContent())

        // A link naming the paywall asks for the paywall instead of opening the article.
        val entries = navController.currentBackStack.value.size
        // The back stack is counted before the link, and an unchanged size afterwards shows that
        // no destination was pushed.
        activity.open("nzz://fenteno/angebot-ld.9")
        assertEquals(entries, navController.currentBackStack.value.size)
    }

    @Test
    fun aPagesNavigationMessageForAnArticleOpensTheArticlePager() {
        val activity = launch()

        // The message's payload targets "article" with id ld.1234, and the idle lets the bridge's
        // posted navigation run.
        activity.homePageBridge().postMessage("""{"type":"navigate","payload":{"to":"article","id":"ld.1234","metadata":{"nzzId":"ld.1234","fullUrl":"http://localhost:8089/web/ld.1234","channel":"International","subChannel":"","subSubChannel":""}}}""")
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(R.id.articlePagerFragment, activity.getCurrentDestinationId())
        val args = activity.getNavController()!!.currentBackStackEntry!!.arguments!!
        // fromBundle parses the destination's arguments; the id arrives inside the payload object,
        // not as a separate articleId argument.
        assertEquals("ld.1234", ArticlePagerFragmentArgs.fromBundle(args).payload!!.id)
    }

    @Test
    fun theBottomBarShowsEachHomeTabWithItsPageAndTheMenuSearchOpensTheSearchPage() {
        val activity = launch()
        val home = activity.getCurrentFragment() as HomeFragment
        val bar = activity.binding.bottomBarMain

        // Each tap shows its tab, whose web page loads; a tab that cannot host its page throws here.
        listOf(
            R.id.bottomBarBriefing to "/web/briefing",
            R.id.bottomBarNewArticles to "/web/neueste-artikel",
            R.id.bottomBarProfile to "/web/merkliste",
            R.id.bottomBarHome to "/web/startseite"
        ).forEach { (item, page) ->
            bar.findViewById<View>(item).performClick()
            // orEmpty covers the moments when the home fragment has no current web fragment or no
            // view yet; polling continues until a URL under the tab's page path has loaded.
            awaitMain {
                home.getCurrentWebFragment()?.view?.let(::loadedUrls).orEmpty()
                    .any { it.startsWith("http://localhost:8089$page") }
            }
        }

        // The menu tab's search field opens the search screen on the results page of the query.
        activity.menu().findViewById<EditText>(R.id.searchEditText).apply {
            setText("zürich")
            // Calling onEditorAction with IME_ACTION_SEARCH stands for the keyboard's search key
            // after the text is set.
            onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.searchFragment, activity.getCurrentDestinationId())
        val url = activity.getNavController()!!.currentBackStackEntry!!.arguments!!.getString("url")
        // The query is percent-encoded as UTF-8, so "ü" becomes its two bytes %C3%BC.
        assertEquals("http://localhost:8089/web/suche?q=z%C3%BCrich", url)
        awaitMain { loadedUrls(activity.binding.root).any { it.startsWith(url!!) } }
    }

    @Test
    fun aTappedSearchFieldAsksForTheTypedTextsSuggestionsAndOnePickedOpensItsArticle() {
        // a device that the user touches is in touch mode: a field takes focus from a tap only if focusable in it
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true)
        val activity = launch()
        val menu = activity.menu()
        val list = menu.findViewById<RecyclerView>(R.id.autoCompleteRecyclerView)

        // the user's tap focuses the field; the served suggestions are those whose text holds what was typed
        val field = menu.findViewById<EditText>(R.id.searchEditText)
        // A down and then an up at (5, 5) inside the field, dispatched as raw touches, so the
        // focus follows touch-mode rules instead of performClick's.
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { field.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, 5f, 5f, 0)) }
        assertTrue(field.isFocused)
        field.setText("schweiz")
        // Two rows are what the backend serves for "schweiz"; the field's text change alone
        // triggers the lookup.
        awaitMain { list.adapter!!.itemCount == 2 }
        // single fails if the change sent more than one search request, and the path shows the
        // query and product parameters.
        assertEquals("/search?q=schweiz&product=nzz", ReplacementBackend.requests("/search").single().path())

        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so the
        // looper is idled first.
        shadowOf(Looper.getMainLooper()).idle()
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.articlePagerFragment, activity.getCurrentDestinationId())
        val args = activity.getNavController()!!.currentBackStackEntry!!.arguments!!
        assertEquals("ld.1234", ArticlePagerFragmentArgs.fromBundle(args).articleId)
    }
}

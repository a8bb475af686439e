/*
 * Opens the screens that the started app leads to, each by a page message, a navigation action, a
 * tap or the served config, and checks the destination, the views and any activity that was
 * started. idle() advances the main looper's clock by 500 ms by default, so tasks posted with a
 * delay run, not only those already due. The offline and config tests change the replacement
 * backend or the connectivity shadow and restore them in finally blocks, so the tests after them
 * find the server and the network as before. Views are looked up anew after each back navigation,
 * because the fragment on screen can then have a new view.
 */
package ch.nzz.vamp

import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import ch.nzz.vamp.home.HomeFragmentDirections
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork

/** The screens that the app opens off its start: gallery, simple web page, offline screen, update dialog, flavour selector. */
@RunWith(RobolectricTestRunner::class)
class OpenedScreensTest {

    @get:Rule
    val main = LaunchedApp()

    /**
     * Unlike idle(), idleFor moves the looper's clock forward and runs every task scheduled within
     * that span.
     */
    private fun idle(ms: Long = 500) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun aPagesGalleryMessageShowsTheImagesAndTheOverlayAtTheImageSwipedToAgainAfterClosingIt() {
        val activity = main.launch()
        // Each image fills the template's three %d from one number, so format(2, 2, 2) gives
        // gallery-2.png with caption "Bild 2" and author "Foto 2".
        val image = """{"url":"http://localhost:8089/images/gallery-%d.png","captionHtml":"Bild %d","authors":"Foto %d"}"""
        // selectedImage 0 opens the gallery at the first image, which is why the counter reads "1
        // / 2".
        activity.homePageBridge().postMessage("""{"type":"navigate","payload":{"to":"gallery","galleryData":{"id":"g","articleTitle":"Titel","sharingUrl":"http://localhost:8089/web/ld.1234","selectedImage":0,"images":[${image.format(1, 1, 1)},${image.format(2, 2, 2)}]}}}""")
        idle()

        assertEquals(R.id.galleryFragment, activity.getCurrentDestinationId())
        var gallery = activity.getCurrentFragment()!!.requireView()
        assertEquals("Bild 1", gallery.text(R.id.activity_gallery_image_caption))
        assertEquals("1 / 2", gallery.text(R.id.activity_gallery_image_counter))

        // Setting currentItem moves the pager to the second image as a swipe would, and the author
        // line follows it.
        gallery.findViewById<ViewPager2>(R.id.activity_gallery_viewpager).currentItem = 1
        idle()
        assertEquals("Foto 2", gallery.text(R.id.activity_gallery_image_author))
        gallery.findViewById<ViewPager2>(R.id.activity_gallery_viewpager).findViewHolderView(1).performClick()
        idle()
        assertEquals(R.id.imageOverlayFragment, activity.getCurrentDestinationId())
        // The overlay receives the index of the image that was tapped, here 1.
        assertEquals(1, activity.getNavController()!!.currentBackStackEntry!!.arguments!!.getInt("currentIndex"))

        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        // The counter still reads "2 / 2" after the overlay closes, so the gallery keeps the image
        // it had been swiped to.
        gallery = activity.getCurrentFragment()!!.requireView()
        assertEquals("2 / 2", gallery.text(R.id.activity_gallery_image_counter))
        // Back in the gallery, a tap opens the overlay again.
        gallery.findViewById<ViewPager2>(R.id.activity_gallery_viewpager).findViewHolderView(1).performClick()
        idle()
        assertEquals(R.id.imageOverlayFragment, activity.getCurrentDestinationId())
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        gallery = activity.getCurrentFragment()!!.requireView()
        gallery.findViewById<View>(R.id.activity_gallery_image_close_btn).performClick()
        idle()
        // The close button leaves the gallery for home, not for the overlay or the article.
        assertEquals(R.id.homeFragment, activity.getCurrentDestinationId())
    }

    /**
     * ViewPager2's first child is its internal RecyclerView; !! throws if the page at that
     * position is not laid out.
     */
    private fun ViewPager2.findViewHolderView(position: Int): View =
        (getChildAt(0) as androidx.recyclerview.widget.RecyclerView).findViewHolderForAdapterPosition(position)!!
            .itemView.findViewById(R.id.gallery_image_view)

    private fun openSimpleWebPage(activity: MainActivity): View {
        // Navigates by the generated action directly, with the title and URL as its arguments,
        // instead of going through a tap.
        activity.getNavController()!!.navigate(
            HomeFragmentDirections.actionHomeFragmentToSimpleWebViewFragment("Impressum", "http://localhost:8089/web/impressum")
        )
        idle()
        return activity.getCurrentFragment()!!.requireView()
    }

    @Test
    fun theSimpleWebPageShowsItsTitleAndLoadsItsUrl() {
        val page = openSimpleWebPage(main.launch())

        assertEquals("Impressum", page.text(R.id.toolbarTitle))
        assertEquals("http://localhost:8089/web/impressum", shadowOf(page.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
    }

    @Test
    fun choosingAFlavourInTheSelectorRestartsTheApp() {
        val activity = main.launch()
        // The simple web page's toolbar action icon is the way into the flavour selector.
        openSimpleWebPage(activity).findViewById<View>(R.id.toolbarActionIcon).performClick()
        idle()
        assertEquals(R.id.flavorSelectorFragment, activity.getCurrentDestinationId())

        val selector = activity.getCurrentFragment()!!.requireView()
        // Picks the second environment; the idle lets the spinner's selection reach its listener
        // before the button is pressed.
        selector.findViewById<Spinner>(R.id.environmentSpinner).setSelection(1)
        idle()
        selector.findViewById<View>(R.id.selectBtn).performClick()

        assertTrue(activity.isFinishing)
        val restart = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, restart.component!!.className)
        // The restart is a new MainActivity in a fresh task that clears the old one, and the
        // current activity finishes.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK, restart.flags)
    }

    @Test
    fun withoutAConnectionTheStartShowsTheOfflineScreenUntilTheConnectionIsBack() {
        // The network info is kept here so that the finally block can restore it.
        val connectivity = ApplicationProvider.getApplicationContext<VampApp>().getSystemService(ConnectivityManager::class.java)
        val network = connectivity.activeNetworkInfo
        // With the server stopped and no active network, the start has neither a connection nor a
        // reachable backend.
        ReplacementBackend.server.stop()
        var restarted = false
        shadowOf(connectivity).setActiveNetworkInfo(null)
        try {
            val activity = main.launch { it.getCurrentDestinationId() == R.id.internetConnectionErrorFragment }

            // at the start, retry waits for the connection
            activity.getCurrentFragment()!!.requireView().findViewById<View>(R.id.refreshButton).performClick()
            idle()
            // Retry without a connection leaves the offline screen in place.
            assertEquals(R.id.internetConnectionErrorFragment, activity.getCurrentDestinationId())

            // restarted records that the server is back up, so the finally block restarts it only
            // if the test failed before this point.
            ReplacementBackend.restart().also { restarted = true }
            shadowOf(connectivity).setActiveNetworkInfo(network)
            // Every callback the app registered is told that a network is available, as the system
            // would report a connection coming back.
            shadowOf(connectivity).networkCallbacks.forEach { it.onAvailable(ShadowNetwork.newInstance(1)) }
            // Home is reached and the tree is requested again once the connection returns.
            awaitMain { activity.getCurrentDestinationId() == R.id.homeFragment && ReplacementBackend.requests("/baum").isNotEmpty() }
        } finally {
            shadowOf(connectivity).setActiveNetworkInfo(network)
            if (!restarted) ReplacementBackend.restart()
        }
    }

    @Test
    fun aServedForcedUpdateShowsTheUpdateDialogWhoseButtonOpensTheStoreIfThereIsOne() =
        ReplacementBackend.serving("/remote-config", { it.replace("\"forceUpdateAndroid\": \"false\"", "\"forceUpdateAndroid\": \"true\"") }) {
            val activity = main.launch { it.getCurrentDestinationId() == R.id.updateAvailableDialog }
            // The update dialog is the last child fragment of the nav host, and it cannot be
            // cancelled by back or by a tap outside.
            val dialog = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.fragments.last() as DialogFragment
            assertFalse(dialog.isCancelable)
            // On a device with no store app the tap does nothing and the dialog stays.
            shadowOf(activity.application).checkActivities(true)
            (dialog.dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            assertTrue(dialog.dialog!!.isShowing)
            // Checking is turned off again so the next start is recorded instead of failing.
            shadowOf(activity.application).checkActivities(false)

            (dialog.dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()

            // The store is opened with the market details link for the app's own package, and the
            // dialog stays open after that.
            assertEquals("market://details?id=" + activity.packageName, shadowOf(activity).nextStartedActivity.dataString)
            assertTrue(dialog.dialog!!.isShowing)
        }

    @Test
    fun theBundledConfigThatStandsInForAnUnreachableServedOneNeverForcesAnUpdate() =
        ReplacementBackend.serving("/remote-config", { it.replace("\"forceUpdateAndroid\": \"false\"", "\"forceUpdateAndroid\": \"true\"") }) {
            // Although the served config would force an update, the endpoint is taken down; the
            // finally block brings it back up.
            ReplacementBackend.remoteConfigDown()
            try {
                val activity = main.launch()
                idle()
                // Whatever config the app used instead, it did not lead to the update dialog.
                assertNotEquals(R.id.updateAvailableDialog, activity.getCurrentDestinationId())
            } finally {
                ReplacementBackend.up()
            }
        }
}

/*
 * Launches MainActivity through LaunchedApp and waits until the tree is loaded and at least one
 * WebView is in the layout. Then it inspects what the started SDKs show or log. Dialog.post plays
 * the consent page's script: it calls the page's bridge from a separate thread, then runs the main
 * looper until the dialog has closed. Consent given in one launch stays stored for the next launch
 * in the same test. That stored consent is why the second launch gets the consent string on its
 * pages and shows no new dialog. Robolectric's ShadowDialog and ShadowLog provide the latest
 * dialog and the log lines the assertions read.
 */
package ch.nzz.vamp

import android.app.Dialog
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.core.view.allViews
import androidx.recyclerview.widget.RecyclerView
import com.prirovan.connector.sdk.activity.LogActivity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import net.norrorel.cm_sdk_android_v3.WebViewManager
import net.norrorel.sdk.CMPConsentTool
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog

/** The vendored SDK parts the app starts: the consent layer, Adjust's session and the connector's log viewer. */
@RunWith(RobolectricTestRunner::class)
class StartedSdksTest {

    @get:Rule
    val main = LaunchedApp()

    /**
     * Extends the default readiness check so the pages whose URLs are checked exist already.
     */
    private fun launch() = main.launch { it.getMainViewModel().data.value != null && pages(it.binding.root).isNotEmpty() }

    /**
     * allViews also includes the given view itself, so a WebView passed in directly is found as
     * well.
     */
    private fun pages(view: View): List<WebView> = view.allViews.filterIsInstance<WebView>().toList()

    /** The consent layer's page posts [type] and [message] to its bridge, from a thread of its own as its script would. */
    private fun Dialog.post(type: String, message: String) {
        // single() asserts that the consent dialog holds exactly one WebView; the bridge is the
        // interface the page reaches under that name.
        val bridge = shadowOf(pages(window!!.decorView).single()).getJavascriptInterface("AndroidSDK") as WebViewManager.JavaScriptBridge
        // join() makes sure the message has been posted before the looper is run.
        Thread { bridge.postMessage(type, message) }.apply { start(); join() }
        // The dialog closes on the main looper, which awaitMain keeps running until it has.
        awaitMain { !isShowing }
    }

    @Test
    fun theConsentLayerOpensAtTheFirstStartAndItsConsentGoesToTheNextPagesAndStarts() {
        val first = launch()
        // At the first start, the most recent dialog is the consent layer.
        val layer = ShadowDialog.getLatestDialog()
        assertTrue(layer.isShowing)
        assertEquals("http://localhost:8089/cmp/?appID=nzz-app", shadowOf(pages(layer.window!!.decorView).single()).lastLoadedUrl)

        layer.post("consent", """{"cmpString":"CPconsent-1","purposes":["1"]}""")
        // The consent string the page posted is what the SDK exports for the activity.
        assertEquals("CPconsent-1", CMPConsentTool.exportCMPData(first))

        // launch() closes the first activity before starting this one.
        val next = launch()
        assertTrue(pages(next.binding.root).any { shadowOf(it).lastLoadedUrl.endsWith("#cmpimport=CPconsent-1") })
        // The same dialog is still the latest, so no consent layer was shown again.
        assertSame(layer, ShadowDialog.getLatestDialog())
    }

    @Test
    fun anErrorFromTheConsentPageClosesTheLayerWithoutConsent() {
        val first = launch()
        ShadowDialog.getLatestDialog().post("error", "CMP script failed")

        // An empty export means no consent was stored.
        assertEquals("", CMPConsentTool.exportCMPData(first))
        assertTrue(ShadowLog.getLogsForTag("CmpManager").any { it.msg == "Consent layer failed: CMP script failed" })
    }

    @Test
    fun adjustsSessionFollowsTheActivitysPauseAndResume() {
        launch()
        // Keeps each Adjust log line up to its first colon; a line without a colon stays whole.
        fun adjust() = ShadowLog.getLogsForTag("Adjust").map { it.msg.substringBefore(':') }

        main.controller!!.pause()
        // The launch logged the first onResume, and the pause adds onPause.
        assertEquals(listOf("onResume", "onPause"), adjust())
        main.controller!!.resume()
        assertEquals(listOf("onResume", "onPause", "onResume"), adjust())
    }

    @Test
    fun theLogViewerListsTheConnectorsLogAndShowsItsEntries() {
        val app = launch()
        val viewer = Robolectric.buildActivity(LogActivity::class.java, LogActivity.createIntent(app)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        // The expected file name holds today's date; Locale.US keeps the digits ASCII whatever the
        // default locale.
        val today = "c1-log-" + SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date()) + ".json"
        // The file list is the first child of the log content container.
        val list = viewer.findViewById<ViewGroup>(R.id.log_content).getChildAt(0) as RecyclerView
        val row = viewer.findViewById<TextView>(R.id.log_file_name)
        assertEquals(1, list.adapter!!.itemCount)
        assertEquals(today, row.text.toString())
        (row.parent as View).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // The entries appear in the detail fragment, found by its tag; the first text holds the
        // connector's initialisation line.
        val entries = viewer.supportFragmentManager.findFragmentByTag("LogDetailFragment")!!.requireView() as ViewGroup
        assertTrue((entries.getChildAt(0) as TextView).text.contains("initialized; tracking id"))
    }
}

package ch.nzz.mobile

import android.graphics.Bitmap
import android.graphics.Canvas
import android.util.Log
import android.widget.TextView
import androidx.core.view.allViews
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import ch.nzz.mobile.widget.HomescreenWidgetProvider
import ch.nzz.mobile.widget.LatestArticlesWidgetProvider
import ch.nzz.vamp.ReplacementBackend
import java.io.File
import java.io.FileOutputStream
import java.io.PrintStream
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog

/**
 * The widgets' start mode (tools/start-rn.sh -w), not a test: plays the launcher (WidgetLauncher) for the React
 * Native shell's MainApplication with the replacement backend running. Adds the latest-articles widget, then the
 * home-screen widget with the section its configuration stores, runs their scheduled update work, fills their lists
 * with the served articles, writes each widget as a PNG and taps an article. Output in -Drn.out (widgets.txt, app.log,
 * widget-*.png).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "de-rCH")
class WidgetStart {

    private val app = ApplicationProvider.getApplicationContext<MainApplication>()
    private val out = File(System.getProperty("rn.out", "target/start-widgets")).apply { mkdirs() }
    private val lines = mutableListOf<String>()

    private fun say(line: String) = Log.i("WidgetStart", line).also { lines.add(line) }

    @Test
    fun start() {
        ShadowLog.stream = PrintStream(FileOutputStream(File(out, "app.log")), true)
        ReplacementBackend.up()
        val launcher = WidgetLauncher(app)

        val latest = launcher.add(LatestArticlesWidgetProvider::class.java)
        say("Added the latest-articles widget (id $latest); work scheduled: " +
            launcher.runWork().joinToString { "${it.tags.first().substringAfterLast('.')} every ${it.periodicityInfo?.repeatIntervalMillis?.div(60_000)} min, ${it.state}" })
        show(launcher, latest, "widget-latest-articles.png")

        val section = launcher.add(HomescreenWidgetProvider::class.java)
        // What its configuration activity (not built: Jetpack Compose) stores for the widget
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putString("widget_$section", """{"url":"http://localhost:8089/web/international","label":"International"}""").commit()
        say("Added the home-screen widget (id $section), configured with the section International; work run: " +
            launcher.runWork().joinToString { "${it.tags.first().substringAfterLast('.')} ${it.state}" })
        show(launcher, section, "widget-homescreen.png")

        launcher.tap(section, 1)
        val intent = shadowOf(app).nextStartedActivity
        say("Tapped the second article: started ${intent.component?.className} with ${intent.action} ${intent.dataString}")
        val activity = runCatching { Robolectric.buildActivity(MainActivity::class.java, intent).setup() }
            .getOrElse { Log.w("WidgetStart", "MainActivity", it); null }
        say("MainActivity's intent: ${activity?.get()?.intent?.dataString ?: "(onCreate stopped in the React delegate)"}")
        say("Sent to the replacement server: " + ReplacementBackend.server.received().map { it.path() }.distinct().joinToString())
        File(out, "widgets.txt").writeText(lines.joinToString("\n", postfix = "\n"))
    }

    /** Fills the widget's list, writes the widget as the home screen shows it and reports its rows. */
    private fun show(launcher: WidgetLauncher, id: Int, png: String) {
        val list = launcher.refresh(id)
        val view = launcher.layout(id)
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        FileOutputStream(File(out, png)).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        say("Widget $id \"${view.findViewById<TextView>(R.id.widget_title).text}\", ${list.adapter.count} articles (${png}): " +
            (0 until list.adapter.count).joinToString(" | ") { position ->
                list.adapter.getView(position, null, list).allViews.filterIsInstance<TextView>().joinToString(", ") { it.text }
            })
    }
}

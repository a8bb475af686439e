/*
 * Robolectric tests that add the widgets through WidgetLauncher, fill their lists, tap rows and
 * run their scheduled work. The results are compared with the articles the replacement server
 * serves at /articles/latest, read by served() in the served order. Some tests seed the cached
 * article list under ArticleWidgetFactory's preference keys before a widget is added, to cover
 * unreadable caches and failed fetches.
 */
package ch.nzz.mobile

import android.content.Intent
import android.widget.AdapterView
import android.widget.TextView
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkManager
import app.widget.ArticleWidgetFactory
import ch.nzz.mobile.widget.HomescreenWidgetProvider
import ch.nzz.mobile.widget.LatestArticlesWidgetProvider
import ch.nzz.mobile.widget.LatestArticlesWidgetUpdateWorker
import ch.nzz.vamp.ReplacementBackend
import java.time.Duration
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/**
 * The React Native shell's home-screen widgets on the launcher that WidgetLauncher plays (Robolectric's
 * AppWidgetManager), with the latest articles from the replacement server (stubs/data/articles/latest.json).
 */
@RunWith(RobolectricTestRunner::class)
class WidgetsTest {

    private val app = ApplicationProvider.getApplicationContext<MainApplication>()

    @After
    fun tearDown() {
        stopKoin()
    }

    /**
     * Parses the served response and returns one field of each entry's metadata, in the order of
     * the data array. titles() reads rows in the same order, so the two lists are compared
     * position by position.
     */
    private fun served(field: String) = JSONObject(ReplacementBackend.get("/articles/latest")).getJSONArray("data")
        .let { data -> (0 until data.length()).map { data.getJSONObject(it).getJSONObject("metadata").getString(field) } }

    /**
     * Builds each row through the adapter that refresh installed and reads its title text.
     */
    private fun titles(list: AdapterView<*>) =
        (0 until list.adapter.count).map { list.adapter.getView(it, null, list).findViewById<TextView>(R.id.title).text.toString() }

    @Test
    fun latestArticlesWidgetListsTheServedArticlesAndOpensOneInMainActivity() {
        ReplacementBackend.up()
        val launcher = WidgetLauncher(app)
        val id = launcher.add(LatestArticlesWidgetProvider::class.java)
        // Adding the widget schedules exactly one periodic work item, tagged with the worker's
        // class name, at a 15-minute interval.
        val work = WorkManager.getInstance(app).getWorkInfosByTag(LatestArticlesWidgetUpdateWorker::class.java.name).get().single()
        assertEquals(Duration.ofMinutes(15).toMillis(), work.periodicityInfo!!.repeatIntervalMillis)

        assertEquals(served("title"), titles(launcher.refresh(id)))
        // Filling the list also fetches the teaser image.
        assertTrue(ReplacementBackend.requests("/images/teaser-1.png").isNotEmpty())
        // Tapping row 1 opens the second served article: an ACTION_VIEW intent for MainActivity
        // whose data is that article's URL.
        launcher.tap(id, 1)
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, opened.component!!.className)
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals(served("url")[1], opened.dataString)
    }

    @Test
    fun homescreenWidgetShowsItsConfiguredSectionAndItsWorkerUpdatesIt() {
        ReplacementBackend.up()
        val launcher = WidgetLauncher(app)
        val id = launcher.add(HomescreenWidgetProvider::class.java)
        // The same TextView reference is read again after the work has run, so the new label has
        // to appear in the view the launcher already shows.
        val title = launcher.view(id).findViewById<TextView>(R.id.widget_title)
        assertEquals("Neueste Artikel", title.text.toString())

        // The key is widget_ followed by this widget's id. Its value is the JSON the configuration
        // stores: the section URL and its label.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putString("widget_$id", """{"url":"http://localhost:8089/web/international","label":"International"}""").commit()
        launcher.runWork()
        assertEquals("International", title.text.toString())
        assertEquals(served("title"), titles(launcher.refresh(id)))
    }

    @Test
    fun anUnreadableCachedListGivesAnEmptyListAndACachedArticleWithoutCropsStillShows() {
        val prefs = PreferenceManager.getDefaultSharedPreferences(app)
        // The cached list is unreadable and stamped as just fetched. The widget's list then comes
        // out empty.
        prefs.edit().putString(ArticleWidgetFactory.LATEST_ARTICLES_KEY, "not json")
            .putLong(ArticleWidgetFactory.LAST_FETCH_LATEST_ARTICLES_KEY, System.currentTimeMillis()).commit()
        val launcher = WidgetLauncher(app)
        assertEquals(emptyList<String>(), titles(launcher.refresh(launcher.add(LatestArticlesWidgetProvider::class.java))))

        // Each refresh is on a newly added widget. The launcher keeps one factory per id, so the
        // new factory reads the new cache. An article whose teaser has an empty crops list still
        // shows its title.
        prefs.edit().putString(ArticleWidgetFactory.LATEST_ARTICLES_KEY, """[{"title":"Ohne Bild","publicationDate":"2026-01-05T08:00:00Z","nzzId":"ld.1","url":"http://localhost:8089/web/ld.1","teaserImage":{"crops":[]}}]""").commit()
        assertEquals(listOf("Ohne Bild"), titles(launcher.refresh(launcher.add(LatestArticlesWidgetProvider::class.java))))
    }

    @Test
    fun aFailedFetchKeepsThePreviousListAndTheNextRefreshFetchesAgain() {
        // A fetch time of 0 makes the cached list old, so the refresh tries the server.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putString(ArticleWidgetFactory.LATEST_ARTICLES_KEY, """[{"title":"Ein früherer Artikel","publicationDate":"2026-01-05T08:00:00Z","nzzId":"ld.1","url":"http://localhost:8089/web/ld.1"}]""")
            .putLong(ArticleWidgetFactory.LAST_FETCH_LATEST_ARTICLES_KEY, 0).commit()
        val launcher = WidgetLauncher(app)
        val id = launcher.add(LatestArticlesWidgetProvider::class.java)
        // With the server stopped, the fetch fails and the previous list is kept.
        ReplacementBackend.server.stop()
        try {
            assertEquals(listOf("Ein früherer Artikel"), titles(launcher.refresh(id)))
            assertTrue(ShadowLog.getLogsForTag("Widget").any { it.msg == "Failed to fetch latest articles" })
        } finally {
            // Restarting in finally brings the server back even when an assertion above fails.
            ReplacementBackend.restart()
        }
        // The next refresh of the same widget fetches again and shows the served titles.
        assertEquals(served("title"), titles(launcher.refresh(id)))
    }
}

/*
 * Loads the navigation tree with BaumManager.loadBaum on Dispatchers.IO after seeding the
 * preferences. The seeded tree JSON goes under cacheKey and its expiry time in milliseconds under
 * expiryKey. The first tab's name shows where the tree came from: "Aus dem Cache" for the seeded
 * cache, "Neueste" for the backend, "Startseite" for the bundled resource. The backend server is
 * shared by the whole run. Tests that stop it restart it in finally, so later tests find it up
 * again.
 */
package ch.nzz.vamp.data.domain

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import ch.nzz.mobile.R
import ch.nzz.vamp.ReplacementBackend
import ch.nzz.vamp.awaitMain
import ch.nzz.vamp.data.model.NavigationTree
import ch.nzz.vamp.data.repository.AppPreferencesRepository
import com.google.gson.JsonParser
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/** The navigation tree's 30-minute cache in the app preferences, and its fallbacks. */
@RunWith(RobolectricTestRunner::class)
class BaumServiceTest {

    /**
     * The preference keys the tree cache and its expiry time are read and written under.
     */
    private val cacheKey = "baum_PROD_NZZ"
    private val expiryKey = "baum_timestamp_PROD_NZZ"
    private lateinit var preferences: AppPreferencesRepository

    /** The bundled tree with its first tab renamed, as a cached one. */
    private val cachedBaum by lazy {
        // Lazy because it needs the application context, which exists only once the Robolectric
        // test runs. Only the quoted "Startseite" name is replaced.
        val bundled = ApplicationProvider.getApplicationContext<Context>().resources.openRawResource(R.raw.baum)
            .bufferedReader().readText().replace("\"Startseite\"", "\"Aus dem Cache\"")
        // Only the "baum" member is cached, as a JSON string.
        JsonParser.parseString(bundled).asJsonObject["baum"].toString()
    }

    @Before
    fun setUp() {
        ReplacementBackend.up()
        // Koin is started by the app, so the repository is available once the backend is up.
        preferences = GlobalContext.get().get()
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun unexpiredCacheIsUsedWithoutAsking() {
        preferences.putStringValue(cacheKey, cachedBaum)
        // The expiry is one minute ahead, so the cache is still valid.
        preferences.putLongValue(expiryKey, System.currentTimeMillis() + 60_000)
        // Counted beforehand, because the shared server also holds requests from earlier tests.
        val asked = ReplacementBackend.requests("/baum").size

        val tree = load()

        assertEquals("Aus dem Cache", firstTab(tree))
        assertEquals(asked, ReplacementBackend.requests("/baum").size)
    }

    @Test
    fun expiredCacheIsReplacedFromTheBackendForThirtyMinutes() {
        preferences.putStringValue(cacheKey, cachedBaum)
        // One millisecond in the past is enough to make the cache count as expired.
        preferences.putLongValue(expiryKey, System.currentTimeMillis() - 1)
        val before = System.currentTimeMillis()

        val tree = load()

        assertEquals("Neueste", firstTab(tree))
        val expiry = preferences.getLongValue(expiryKey, 0)
        // 30 × 60,000 = 1,800,000 ms; the new expiry must lie that far past some moment during the
        // load, between the start of the test and now.
        assertTrue(expiry >= before + 30 * 60_000 && expiry <= System.currentTimeMillis() + 30 * 60_000)
        // The backend's tree also replaces the cached string.
        assertTrue(preferences.getStringValue(cacheKey, null)!!.contains("Neueste"))
    }

    @Test
    fun expiredCacheIsStillUsedWhenTheBackendFails() {
        preferences.putStringValue(cacheKey, cachedBaum)
        preferences.putLongValue(expiryKey, System.currentTimeMillis() - 1)
        // With the server stopped, the backend request fails.
        ReplacementBackend.server.stop()
        try {
            assertEquals("Aus dem Cache", firstTab(load()))
        } finally {
            ReplacementBackend.restart()
        }
    }

    @Test
    fun bundledBaumIsUsedWithoutCacheAndBackend() {
        // No cache is seeded here, so without the backend only the bundled tree remains.
        ReplacementBackend.server.stop()
        try {
            assertEquals("Startseite", firstTab(load()))
        } finally {
            ReplacementBackend.restart()
        }
    }

    /**
     * Containers are nested lists; flatten() puts their items in order before taking the first.
     */
    private fun firstTab(tree: NavigationTree) = tree.sliderMenu.containers.flatten().first().name

    @OptIn(DelicateCoroutinesApi::class)
    private fun load(): NavigationTree {
        val baum = GlobalContext.get().get<BaumManager>()
        val result = GlobalScope.async(Dispatchers.IO) { baum.loadBaum() }
        // Background work posts to the main looper, so the looper must run for the load to finish;
        // getCompleted rethrows any exception the load ended with.
        awaitMain { result.isCompleted }
        return result.getCompleted()
    }
}

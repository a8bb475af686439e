/*
 * Calls ConfigRepository.fetchAppConfig on Dispatchers.IO. It compares the values served by the
 * backend's Remote Config endpoint with the bundled config used when Remote Config cannot be
 * reached.
 */
package ch.nzz.vamp.data.repository

import ch.nzz.vamp.ReplacementBackend
import ch.nzz.vamp.awaitMain
import ch.nzz.vamp.data.model.Config
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ConfigRepositoryTest {

    @After
    fun tearDown() {
        stopKoin()
        // Sets the Remote Config URL property again after remoteConfigDown cleared it, so later
        // tests get Remote Config back.
        ReplacementBackend.up()
    }

    @Test
    fun remoteConfigIsUsedWhenItCanBeFetched() {
        ReplacementBackend.up()

        val config = fetch()

        assertEquals(5, config.general.paywallDelaySeconds)
        assertEquals(listOf(150.0, 30.0), config.general.homeLogoSize)
    }

    @Test
    fun bundledConfigIsUsedWhenRemoteConfigFails() {
        ReplacementBackend.remoteConfigDown()

        val config = fetch()

        // The bundled values differ from the served ones: a delay of 0 and a logo size of 120 ×
        // 24.
        assertEquals(0, config.general.paywallDelaySeconds)
        assertEquals(listOf(120.0, 24.0), config.general.homeLogoSize)
        // Even the bundled config points the tree at the local backend.
        assertEquals("http://localhost:8089/baum", config.general.baum.url)
    }

    /** fetchAppConfig waits for Remote Config's task listeners, which run on the main looper. */
    @OptIn(DelicateCoroutinesApi::class)
    private fun fetch(): Config {
        val repository = GlobalContext.get().get<ConfigRepository>()
        val result = GlobalScope.async(Dispatchers.IO) { repository.fetchAppConfig() }
        awaitMain { result.isCompleted }
        // The !! turns a null config into a failure.
        return result.getCompleted()!!
    }
}

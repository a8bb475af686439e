package ch.nzz.vamp

import android.os.Looper
import ch.nzz.vamp.data.model.AnonymousUser
import ch.nzz.vamp.data.model.CountryModel
import ch.nzz.vamp.data.repository.AppPreferencesRepository
import ch.nzz.vamp.data.repository.ConfigRepository
import ch.nzz.vamp.objects.Status
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The start path as VampApp joins it: MainViewModel.startApp loads the config, the user and the
 * navigation tree from the replacement backend.
 */
@RunWith(RobolectricTestRunner::class)
class StartPathTest {

    @Before
    fun setUp() {
        ReplacementBackend.up()
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun startLoadsConfigAnonymousUserAndNavigationTreeFromTheBackend() {
        val viewModel = GlobalContext.get().get<MainViewModel>()

        viewModel.startApp()
        awaitMain { viewModel.data.value != null && viewModel.status.value == Status.IDLE }

        val config = GlobalContext.get().get<ConfigRepository>().config!!
        assertEquals(5, config.general.paywallDelaySeconds)
        val user = viewModel.user.value as AnonymousUser
        assertEquals(CountryModel.DE, user.country)
        val tabs = viewModel.data.value!!.sliderMenu.containers.flatten().map { it.name }
        assertEquals("Neueste", tabs.first())
        assertTrue(ReplacementBackend.requests("/baum").isNotEmpty())
    }
}

/** Runs the main looper until [done] holds; background work (Dispatchers.IO) posts to it. */
fun awaitMain(timeoutMs: Long = 20_000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}

/** The onboarding wizard counts as submitted (its preference, as its submit sets it): a start shows home directly. */
fun onboardingSubmitted() {
    GlobalContext.get().get<AppPreferencesRepository>().putBooleanValue("on_boarding_submitted", true)
}

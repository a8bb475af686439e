package ch.nzz.vamp

import android.content.Intent
import android.os.Looper
import android.webkit.WebView
import androidx.test.core.app.ApplicationProvider
import ch.nzz.vamp.data.model.AnonymousUser
import ch.nzz.vamp.data.model.CountryModel
import ch.nzz.vamp.data.repository.AppPreferencesRepository
import ch.nzz.vamp.data.repository.ConfigRepository
import ch.nzz.vamp.home.HomeFragment
import ch.nzz.vamp.objects.Status
import ch.nzz.vamp.presentation.ui.webview.JSBridge
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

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
    GlobalContext.get().get<AppPreferencesRepository>().putBooleanValue(AppPreferencesRepository.ON_BOARDING_SUBMITTED_KEY, true)
}

/** The bridge of the home page shown, to which the page's script posts. */
fun MainActivity.homePageBridge(): JSBridge =
    shadowOf((getCurrentFragment() as HomeFragment).getCurrentWebFragment()!!.requireView().findViewById<WebView>(R.id.webview))
        .getJavascriptInterface("ReactNativeWebView") as JSBridge

/**
 * Before each test: the backend up and (unless told otherwise) the onboarding submitted; [launch] starts MainActivity.
 * After the test: the activity launched last is closed and Koin stopped.
 */
class LaunchedApp(private val onboardingDone: Boolean = true) : ExternalResource() {
    var controller: ActivityController<MainActivity>? = null
        private set

    override fun before() {
        ReplacementBackend.up()
        if (onboardingDone) onboardingSubmitted()
    }

    /**
     * Closes the activity launched before, starts MainActivity from [intent] and runs the main looper until [ready]
     * (by default: the navigation tree and the user loaded).
     */
    fun launch(
        intent: Intent = ApplicationProvider.getApplicationContext<VampApp>().let { it.packageManager.getLaunchIntentForPackage(it.packageName)!! },
        ready: (MainActivity) -> Boolean = { it.getMainViewModel().data.value != null && it.getMainViewModel().user.value != null },
    ): MainActivity {
        close()
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().also { controller = it }.get()
        awaitMain { ready(activity) }
        return activity
    }

    override fun after() {
        close()
        stopKoin()
    }

    private fun close() {
        controller?.pause()?.stop()?.destroy()
        controller = null
    }
}

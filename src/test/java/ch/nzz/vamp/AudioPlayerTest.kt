/*
 * Robolectric tests that follow an article's audio end to end: a launched MainActivity, a playMp3
 * message posted to the home page's bridge from another thread, the PlaybackService the bridge
 * asks the system for, and then its mini player, full player, notification and media buttons.
 * AudioSystem is set up before each test and stopped after it. In between, run moves the app on
 * and hands services their intents, stopping early once a condition holds. The tracks come from
 * the replacement backend at localhost:8089. The assertions read the service's track, position and
 * speed, the player views and fragments, and notification 101.
 */
package ch.nzz.vamp

import android.app.NotificationManager
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.test.core.app.ApplicationProvider
import ch.nzz.vamp.audio.MediaPlayerBigFragment
import ch.nzz.vamp.audio.MediaPlayerSmallFragment
import ch.nzz.vamp.audio.PlaybackService
import ch.nzz.vamp.audio.model.Track
import ch.nzz.vamp.data.domain.UserManager
import ch.nzz.vamp.data.repository.ProfileManager
import ch.nzz.vamp.home.HomeFragment
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** An article's audio from its page, through MainActivity, the page's bridge, the service and its players. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PacedAudioTrack::class])
class AudioPlayerTest {

    @get:Rule
    val main = LaunchedApp()
    private val app get() = ApplicationProvider.getApplicationContext<VampApp>()
    /**
     * This is read anew at each use, so it becomes null once the service has gone, as the close
     * test expects.
     */
    private val service get() = AudioSystem.service(PlaybackService::class.java.name) as PlaybackService?

    @Before
    fun setUp() {
        AudioSystem.setUp()
    }

    @After
    fun tearDown() {
        AudioSystem.stop()
    }

    private fun launch(signedIn: Boolean = true): MainActivity {
        // The launch waits until the main view model has data and the home tab's web fragment has
        // a view, so the page is up before a test posts to it.
        val activity = main.launch { it.getMainViewModel().data.value != null && (it.getCurrentFragment() as? HomeFragment)?.getCurrentWebFragment()?.view != null }
        // signed in as the login screen does, through the ProfileManager (its calls answer on the main looper)
        val login = Thread { runBlocking { GlobalContext.get().get<ProfileManager>().login(null, "test@example.com", "secret", true) } }
        // Joining the thread would block the main looper that the ProfileManager answers on, so
        // awaitMain keeps the looper running until the sign-in thread ends.
        if (signedIn) login.start().also { awaitMain { !login.isAlive } }
        return activity
    }

    /** The page's message, from the page's thread; the system then starts the service the bridge asked for. */
    private fun MainActivity.playFromPage(file: String) {
        val bridge = homePageBridge()
        // A page's script calls the bridge off the main thread; join makes sure postMessage has
        // returned before the recorded start intent is handed over.
        Thread {
            bridge.postMessage("""{"type":"playMp3","payload":{"audioSrc":"http://localhost:8089/audio/$file","audioName":"Zum Hören: $file","title":"Ein Artikel"}}""")
        }.apply { start(); join() }
        // Robolectric only records started services, so deliver is what actually brings the intent
        // to PlaybackService.
        AudioSystem.deliver(app)
    }

    /**
     * With the default condition the app always runs the full ms; otherwise it stops as soon as
     * until is true.
     */
    private fun run(ms: Long, until: () -> Boolean = { false }) = AudioSystem.run(app, ms, until)

    /**
     * The 200 ms run lets the service act on the click and the views update before the next check.
     */
    private fun MainActivity.click(id: Int) = findViewById<View>(id).performClick().also { run(200) }

    private fun MainActivity.shown(id: Int) = findViewById<View>(id)?.isShown == true

    /**
     * This gives the last path segment of the current track's URL, for example lang.wav, or null
     * when no track is set.
     */
    private fun file() = service!!.currentTrack?.soundUrl?.substringAfterLast('/')

    /** Whether the position moves on within [ms]. */
    private fun moving(ms: Long = 3000): Boolean {
        val before = service!!.getPosition()
        // Position must grow by more than 100 ms to count as moving; for example, from 2000 it has
        // to pass 2100. The run stops as soon as it does, and the return below reads the position
        // again.
        run(ms) { service!!.getPosition() > before + 100 }
        return service!!.getPosition() > before + 100
    }

    private fun notification() = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(101)

    private fun playlist(activity: MainActivity, vararg files: String) {
        val tracks = files.map { Track("Zum Hören: $it", null, "http://localhost:8089/audio/$it", true, it, it, null, null) }
        activity.startService(Intent(activity, PlaybackService::class.java).setAction("playlist").putParcelableArrayListExtra("playlist", ArrayList(tracks)))
        // The wait ends once the position is above zero, or after 5 s.
        run(5000) { service?.getPosition() ?: 0 > 0 }
    }

    @Test
    fun aSignedInUsersTrackPlaysInTheForegroundAndTheMiniPlayerPausesResumesAndCloses() {
        val activity = launch()

        activity.playFromPage("lang.wav")
        // This waits until playback passes 500 ms, for up to 5 s.
        run(5000) { service?.getPosition() ?: 0 > 500 }

        assertTrue(ReplacementBackend.requests("/audio/lang.wav").isNotEmpty())
        assertEquals("Zum Hören: lang.wav", shadowOf(service).lastForegroundNotification.extras.getString("android.title"))
        assertEquals("Zum Hören: lang.wav", activity.findViewById<TextView>(R.id.audio_miniplayer_title).text.toString())
        assertTrue(moving() && activity.shown(R.id.audio_miniplayer_pause))

        activity.click(R.id.audio_miniplayer_pause)
        assertTrue(!moving(500) && activity.shown(R.id.audio_miniplayer_play))
        activity.click(R.id.audio_miniplayer_play)
        assertTrue(moving() && activity.shown(R.id.audio_miniplayer_pause))

        activity.click(R.id.audio_miniplayer_close)
        assertNull(service)
        assertNull(notification())
        assertNull(activity.supportFragmentManager.findFragmentById(R.id.audio_player))
    }

    @Test
    fun theMiniPlayerOpensTheFullPlayerWhoseButtonsSeekAndChangeTheSpeedAndWhichCollapsesAgain() {
        val activity = launch()
        activity.playFromPage("lang.wav")
        run(5000) { service?.getPosition() ?: 0 > 500 }

        activity.click(R.id.audio_miniplayer)
        assertTrue(activity.supportFragmentManager.findFragmentByTag(MediaPlayerBigFragment.TAG)!!.isResumed)
        val start = service!!.getPosition()
        activity.click(R.id.audio_extendedplayer_next15)
        // The jump is 15 s. The extra 1000 ms allows for the 200 ms run after the click and for
        // playback going on.
        assertTrue(service!!.getPosition() - start in 15_000..16_000)
        activity.click(R.id.audio_extendedplayer_back_15)
        assertTrue(service!!.getPosition() - start in 0..1_000)
        activity.click(R.id.audio_extendedplayer_speed_plus)
        assertEquals(1.1f, service!!.playbackSpeed, 0.001f)
        activity.click(R.id.audio_extendedplayer_speed_minus)
        activity.click(R.id.audio_extendedplayer_speed_minus)
        // Each press changes the speed by 0.1: 1.0, then 1.1, 1.0 and finally 0.9.
        assertEquals(0.9f, service!!.playbackSpeed, 0.001f)
        assertEquals("0.9x", activity.findViewById<TextView>(R.id.audio_extendedplayer_speed).text.toString())

        activity.click(R.id.audio_extendedplayer_downsize)
        assertNull(activity.supportFragmentManager.findFragmentByTag(MediaPlayerBigFragment.TAG))
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.audio_player) is MediaPlayerSmallFragment)
        assertEquals(View.GONE, activity.binding.overlaysContainer.audioPlayerBigContainer.visibility)
    }

    @Test
    fun withAutoplayOnTheJinglePlaysBetweenATrackThatEndedAndTheNext() {
        val activity = launch()
        GlobalContext.get().get<UserManager>().saveAudioAutoPlay(true)

        playlist(activity, "kurz.wav", "lang.wav")
        // A MediaPlayer appears only once kurz.wav has ended and the jingle starts; the tracks
        // themselves play through a different path.
        run(10_000) { AudioSystem.mediaPlayers.isNotEmpty() }
        assertEquals("kurz.wav", file())
        run(10_000) { file() == "lang.wav" }

        // The jingle was the only thing that went through a MediaPlayer.
        assertEquals(listOf("R.raw.autoplay_jingle"), AudioSystem.mediaPlayers)
        assertTrue(moving())
    }

    @Test
    fun anAnonymousUsersPlayRequestOpensTheAudioLoginInsteadOfPlaying() {
        val activity = launch(signedIn = false)
        // the login screens are not part of every build: a plain fragment stands in for a screen class that is missing
        activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.fragmentFactory =
            object : FragmentFactory() {
                // If a screen class cannot be built, a bare Fragment takes its place, so
                // navigating to the login destination still works.
                override fun instantiate(loader: ClassLoader, name: String) = runCatching { super.instantiate(loader, name) }.getOrElse { Fragment() }
            }

        activity.playFromPage("lang.wav")
        run(500)

        // The anonymous request starts no service; the login destination is opened instead.
        assertNull(service)
        assertEquals(R.id.loginFragment, activity.getCurrentDestinationId())
    }

    @Test
    fun theNotificationsAndTheMediaButtonsActionsReachTheService() {
        val activity = launch()
        playlist(activity, "kurz.wav", "lang.wav")
        // This sends the PendingIntent of the action with that label, then gives the service 300
        // ms to react.
        fun tap(label: String) = notification().actions.first { it.title == label }.actionIntent.send().also { run(300) }

        tap("Next")
        assertEquals("lang.wav", file())
        tap("Previous")
        assertEquals("kurz.wav", file())
        tap("Pause")
        assertTrue(!moving(500))
        tap("Play")
        assertTrue(moving())
        // A headset's single button plays what was paused.
        tap("Pause")
        AudioSystem.mediaButton(app, KeyEvent.KEYCODE_HEADSETHOOK)
        run(300)
        assertTrue(moving())

        // Stop clears the track and removes the notification, but the service itself stays, so
        // service!! is still non-null.
        AudioSystem.mediaButton(app, KeyEvent.KEYCODE_MEDIA_STOP)
        run(300)
        assertNull(service!!.currentTrack)
        assertNull(notification())
    }
}

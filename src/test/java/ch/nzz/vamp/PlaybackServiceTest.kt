/*
 * Drives PlaybackService only through intents and checks what it exposes afterwards. Each test
 * starts with play(), which sends a one-track "playlist" intent pointing at a WAV served by the
 * local backend on port 8089. play() then lets AudioSystem run until the position has passed 300,
 * so the track is really playing before any command is sent. Later commands go through send(),
 * which gives AudioSystem time to handle each intent before the test reads the service. setUp
 * brings up the backend before AudioSystem, and tearDown stops AudioSystem before Koin.
 */
package ch.nzz.vamp

import android.content.Intent
import android.media.AudioManager
import androidx.test.core.app.ApplicationProvider
import ch.nzz.vamp.audio.PlaybackService
import ch.nzz.vamp.audio.model.Track
import ch.nzz.vamp.data.model.TrackingObject
import ch.nzz.vamp.tracking.Tracker
import ch.nzz.vamp.tracking.TrackingManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** PlaybackService's rules for speed, seeking and the player events it reports, driven by its intents. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PacedAudioTrack::class])
class PlaybackServiceTest {

    private val app get() = ApplicationProvider.getApplicationContext<VampApp>()
    /**
     * A getter, so each read looks the service up in AudioSystem again and sees the instance the
     * intents started.
     */
    private val service get() = AudioSystem.service(PlaybackService::class.java.name) as PlaybackService

    @Before
    fun setUp() {
        // The backend must be up first, since the tracks are fetched from it.
        ReplacementBackend.up()
        AudioSystem.setUp()
    }

    @After
    fun tearDown() {
        // Stops the audio side while Koin, which the service resolves its dependencies from, is
        // still running.
        AudioSystem.stop()
        stopKoin()
    }

    private fun send(action: String, extras: Intent.() -> Unit = {}) {
        app.startService(Intent(app, PlaybackService::class.java).setAction(action).apply(extras))
        // Without this step the assertions would read the service before it has handled the
        // intent.
        AudioSystem.run(app, 200)
    }

    private fun play(file: String) {
        val track = Track(file, null, "http://localhost:8089/audio/$file", true, file, file, null, null)
        send("playlist") { putParcelableArrayListExtra("playlist", arrayListOf(track)) }
        // Waits until playback has advanced, so seek and speed commands act on a running player.
        AudioSystem.run(app, 5000) { service.getPosition() > 300 }
    }

    @Test
    fun theSpeedStepsStayWithin08And20() {
        play("lang.wav")

        // From any speed in the allowed range, fifteen steps of 0.1 add up to 1.5, which is more
        // than the 1.2 span from 0.8 to 2.0. Ending at exactly 2.0 therefore shows that the speed
        // is clamped at the top.
        repeat(15) { send("speedBy") { putExtra("speedStep", 0.1f) } }
        assertEquals(2.0f, service.playbackSpeed, 0.01f)
        // Fifteen steps down cover the whole span in the same way, so ending at 0.8 shows the
        // lower bound.
        repeat(15) { send("speedBy") { putExtra("speedStep", -0.1f) } }
        assertEquals(0.8f, service.playbackSpeed, 0.01f)
    }

    @Test
    fun seekingBackBeforeTheStartGoesToTheStartAndForwardByTheOffset() {
        play("lang.wav")

        // From a position of about 300, a step back of 15,000 would go below zero; the service
        // stops at the start instead. The 500 margin allows for playback continuing while the
        // intent is handled.
        send("seekBy") { putExtra("seekPosition", -15_000) }
        assertTrue(service.getPosition() in 0..500)
        // Measured from the start reached above, so the expected window begins at 15,000.
        send("seekBy") { putExtra("seekPosition", 15_000) }
        assertTrue(service.getPosition() in 15_000..15_500)
        // seekTo is absolute and ignores the current position.
        send("seekTo") { putExtra("seekPosition", 2_000) }
        assertTrue(service.getPosition() in 2_000..2_500)
    }

    @Test
    fun theServiceReportsPlayPauseContinueCompleteAndCloseAndAStopTakesNoAudioFocus() {
        val events = mutableListOf<String>()
        // Registered before play() so the first "play" event is recorded too; every event is kept
        // as "action position".
        GlobalContext.get().get<TrackingManager>().startTracking(object : Tracker {
            override fun trackEvent(trackingObject: TrackingObject, callback: Tracker.Callback): Boolean {
                trackingObject.event.eventInfo.let { events += "${it.eventAction} ${it.eventPosition}" }
                // Reports every event as handled, so the manager has no failure to deal with.
                callback.onResult(null)
                return true
            }
        })

        play("kurz.wav")
        send("pause")
        send("play")
        // The "complete" and "close" events only come once the short track has played to its end,
        // so the test waits for all five.
        AudioSystem.run(app, 6000) { events.size == 5 }

        assertEquals(listOf("play 0", "pause 0", "continue 0", "complete 3", "close 3"), events)

        // A stop takes no audio focus from other apps.
        val audioManager = shadowOf(app.getSystemService(AudioManager::class.java))
        // The request recorded before the stop; assertSame then shows that stop made no new
        // request.
        val focus = audioManager.lastAudioFocusRequest
        send("stop")
        assertSame(focus, audioManager.lastAudioFocusRequest)
    }
}

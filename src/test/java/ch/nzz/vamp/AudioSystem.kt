package ch.nzz.vamp

import android.app.Application
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Intent
import android.media.AudioTrack
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import android.view.KeyEvent
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowAudioTrack
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import org.robolectric.util.reflector.Direct
import org.robolectric.util.reflector.ForType
import org.robolectric.util.reflector.Reflector.reflector

/**
 * The system's part for the app's services and audio under Robolectric (tests and the start command), which only
 * records the services an app starts and plays no sound: [deliver] hands each intent started for a service of the app
 * to its one running instance (created by the first; binding then answers with its binder; destroyed once it stops
 * itself); [PacedAudioTrack] plays an audio track's frames in the app's time; media players get a length of 500 ms.
 */
object AudioSystem {

    private val running = mutableMapOf<String, ServiceController<Service>>()
    private var startId = 0

    /** What the app's media players (android.media.MediaPlayer) played, the jingle by its resource name. */
    val mediaPlayers = mutableListOf<String>()

    /** Call before the app starts: Robolectric's media player plays what it is given a length for, here 500 ms. */
    fun setUp() {
        mediaPlayers.clear()
        ShadowMediaPlayer.setMediaInfoProvider {
            val jingle = DataSource.toDataSource("android.resource://${RuntimeEnvironment.getApplication().packageName}/${R.raw.autoplay_jingle}")
            mediaPlayers += if (it == jingle) "R.raw.autoplay_jingle" else it.toString()
            Log.i("AudioSystem", "A media player plays ${mediaPlayers.last()} (500 ms)")
            ShadowMediaPlayer.MediaInfo(500, 0)
        }
    }

    /** Delivers the services' intents started so far; returns their actions. */
    @Suppress("UNCHECKED_CAST")
    fun deliver(app: Application): List<String> {
        val system = shadowOf(app)
        val actions = generateSequence { system.nextStartedService }.mapNotNull { intent ->
            // Robolectric records a bind among the started services too: the app's binds carry no action
            val component = intent.component?.takeIf { it.packageName == app.packageName && intent.action != null }
                ?: return@mapNotNull null
            running.getOrPut(component.className) {
                Robolectric.buildService(Class.forName(component.className) as Class<Service>, intent)
                    .also { system.setComponentNameAndServiceForBindService(component, it.get().onBind(intent)) }.create()
            }.withIntent(intent).startCommand(0, ++startId)
            intent.action
        }.toList()
        running.values.removeAll { service -> shadowOf(service.get()).isStoppedBySelf.also { if (it) service.destroy() } }
        return actions
    }

    fun service(name: String): Service? = running[name]?.get()

    /**
     * Lets the app run for [ms] of real time, or until [done]: the main looper's clock keeps pace with real time, as
     * the player's position does, and the services get what was started meanwhile.
     */
    fun run(app: Application, ms: Long, done: () -> Boolean = { false }) {
        val end = System.currentTimeMillis() + ms
        var last = System.currentTimeMillis()
        while (System.currentTimeMillis() < end && !done()) {
            deliver(app)
            Thread.sleep(10)
            val now = System.currentTimeMillis()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last))
            last = now
        }
        deliver(app)
    }

    /** A media button (headset, Bluetooth) pressed: its key down goes to the app's receivers of media buttons. */
    fun mediaButton(app: Application, keyCode: Int): List<String> {
        val press = Intent(Intent.ACTION_MEDIA_BUTTON).setPackage(app.packageName)
            .putExtra(Intent.EXTRA_KEY_EVENT, KeyEvent(KeyEvent.ACTION_DOWN, keyCode))
        return app.packageManager.queryBroadcastReceivers(press, 0).map {
            (Class.forName(it.activityInfo.name).getDeclaredConstructor().newInstance() as BroadcastReceiver).onReceive(app, press)
            it.activityInfo.name
        }
    }

    /** Ends the running services (after each test). */
    fun stop() {
        running.values.forEach { it.destroy() }
        running.clear()
    }
}

/** An AudioTrack whose playback head moves with the app's clock while it plays, up to the frames written. */
@Implements(AudioTrack::class)
class PacedAudioTrack : ShadowAudioTrack() {
    @RealObject
    private lateinit var track: AudioTrack
    private var playedMs = 0L
    private var since = -1L

    @Implementation
    override fun play() {
        super.play()
        if (since < 0) since = SystemClock.uptimeMillis()
    }

    @Implementation
    protected fun pause() {
        reflector(Real::class.java, track).pause()
        if (since >= 0) playedMs += SystemClock.uptimeMillis() - since
        since = -1
    }

    @Implementation
    override fun flush() {
        super.flush()
        playedMs = 0
        if (since >= 0) since = SystemClock.uptimeMillis()
    }

    @Implementation
    override fun getPlaybackHeadPosition(): Int {
        val ms = playedMs + if (since >= 0) SystemClock.uptimeMillis() - since else 0
        return minOf(super.getPlaybackHeadPosition().toLong(), ms * track.sampleRate / 1000).toInt()
    }

    @ForType(AudioTrack::class)
    private interface Real {
        @Direct
        fun pause()
    }
}

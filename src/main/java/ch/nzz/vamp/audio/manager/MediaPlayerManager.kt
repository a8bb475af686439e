/*
 * Connects UI code to PlaybackService. init binds to the service and listens for "initialized"
 * local broadcasts. On connection it builds a MediaControllerCompat from the service's session
 * token and forwards every playback state to the callback. Commands go the other way as
 * startService intents carrying action strings and extras. Call init before any command and clear
 * when done; while the context is unset, every command does nothing.
 */
package ch.nzz.vamp.audio.manager

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.os.IBinder
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import ch.nzz.vamp.audio.MediaCallback
import ch.nzz.vamp.audio.PlaybackService

class MediaPlayerManager {
    /**
     * Set by init and reset to null by clear; every command method silently does nothing while it
     * is null.
     */
    private var context: Context? = null
    private var callback: MediaPlayerManagerCallback? = null
    var playbackService: PlaybackService? = null
    /**
     * Assigned only in init; clear reaches it only when context is set, so calling clear before
     * init never touches it.
     */
    private lateinit var serviceConnection: ServiceConnection
    private var mediaControllerCallback: MediaControllerCompat.Callback? = null
    private var mediaController: MediaControllerCompat? = null

    companion object {
        /**
         * 99 minutes in milliseconds: 99 × 60 × 1000 = 5,940,000.
         */
        const val DURATION_MAX_LENGTH = 99 * 60 * 1000
    }

    /**
     * Example: 125000 gives 2 minutes and 125 % 60 = 5 seconds, so "2:05". Minutes are not capped
     * at 59, so 3,600,000 gives "60:00".
     */
    fun getMinutesString(length: Int?): String {
        if (length == null) {
            return "0:00"
        }

        val minutes = length / 60000
        val seconds = length / 1000 % 60

        return "$minutes:${if (seconds < 10) "0$seconds" else seconds.toString()}"
    }

    /**
     * Returns null whenever the service or its session token is missing, even if an older
     * controller is still held, as after onServiceDisconnected.
     */
    val playbackState: PlaybackStateCompat?
        get() {
            playbackService?.mediaSessionToken ?: return null
            return mediaController?.playbackState
        }

    // Re-attaches the controller when the service announces a new media session
    private val sessionResetReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            // The old callback is removed first, so the previous controller stops reporting before
            // a new one replaces it.
            mediaControllerCallback?.let { mediaController?.unregisterCallback(it) }
            observeMediaSession()
        }
    }

    /**
     * Needs both context and service. It pushes the current state at once, then stores the
     * registered callback so the reset receiver, onServiceDisconnected and clear can remove it
     * later.
     */
    private fun observeMediaSession() {
        val localContext = context

        if (localContext != null && playbackService != null) {
            val mediaSession = playbackService?.mediaSessionToken ?: return
            mediaController = MediaControllerCompat(localContext, mediaSession)
            callback?.updateBasedOnState(playbackState)
            val controllerCallback = MediaCallback { state -> callback?.updateBasedOnState(state) }
            mediaController?.registerCallback(controllerCallback)
            mediaControllerCallback = controllerCallback
        }
    }

    fun init(context: Context, callback: MediaPlayerManagerCallback?) {
        this.context = context
        this.callback = callback

        serviceConnection = object : ServiceConnection {
            // callback here is init's parameter, not the field, so clear setting the field to null
            // does not affect it.
            override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
                val binder = service as PlaybackService.LocalBinder
                playbackService = binder.getService()

                observeMediaSession()

                callback?.updateBasedOnState(playbackState)
                callback?.updateViewData()
            }

            override fun onServiceDisconnected(name: ComponentName?) {
                playbackService = null
                mediaControllerCallback?.let { mediaController?.unregisterCallback(it) }
            }
        }

        val intent = Intent(context, PlaybackService::class.java)
        // Flag 0 means no BIND_AUTO_CREATE, so the connection fires only once PlaybackService is
        // running, for example after play starts it.
        context.bindService(intent, serviceConnection, 0)

        // The receiver stays registered until clear removes it.
        LocalBroadcastManager.getInstance(context)
            .registerReceiver(sessionResetReceiver, IntentFilter("initialized"))
    }

    fun stop() {
        context?.let {
            val intent = Intent(it, PlaybackService::class.java)
            intent.action = "stop"
            it.startService(intent)
        }
    }

    fun play() {
        context?.let {
            val intent = Intent(it, PlaybackService::class.java)
            intent.action = "play"
            it.startService(intent)
        }
    }

    fun pause() {
        context?.let {
            val intent = Intent(it, PlaybackService::class.java)
            intent.action = "pause"
            it.startService(intent)
        }
    }

    /**
     * Unbinding and unregistering happen only if init ran. Afterwards context is null, so later
     * commands are ignored until init is called again.
     */
    fun clear() {
        callback = null
        mediaControllerCallback?.let { mediaController?.unregisterCallback(it) }
        context?.let {
            it.unbindService(serviceConnection)
            LocalBroadcastManager.getInstance(it).unregisterReceiver(sessionResetReceiver)
        }
        context = null
    }

    /**
     * Sends an absolute value under "seekPosition". seekBy reuses the same key for a relative
     * value, and the action string tells the two apart.
     */
    fun seekTo(value: Int) {
        context?.let {
            val intent = Intent(it, PlaybackService::class.java)
            intent.action = "seekTo"
            intent.putExtra("seekPosition", value)
            it.startService(intent)
        }
    }

    fun skipForward() {
        context?.let {
            val intent = Intent(it, PlaybackService::class.java)
            intent.action = "skipForward"
            it.startService(intent)
        }
    }

    fun skipBackwards() {
        context?.let {
            val intent = Intent(it, PlaybackService::class.java)
            intent.action = "skipBack"
            it.startService(intent)
        }
    }

    private fun seekBy(value: Int) {
        context?.let {
            val intent = Intent(it, PlaybackService::class.java)
            intent.action = "seekBy"
            intent.putExtra("seekPosition", value)
            it.startService(intent)
        }
    }

    private fun speedBy(value: Float) {
        context?.let {
            val intent = Intent(it, PlaybackService::class.java)
            intent.action = "speedBy"
            intent.putExtra("speedStep", value)
            it.startService(intent)
        }
    }

    /**
     * Sends +15000 through seekBy; rewind sends -15000.
     */
    fun fastForward() {
        seekBy(15000)
    }

    fun rewind() {
        seekBy(-15000)
    }

    /**
     * Sends steps of 0.1 under "speedStep"; speedDown sends -0.1.
     */
    fun speedUp() {
        speedBy(0.1f)
    }

    fun speedDown() {
        speedBy(-0.1f)
    }

    fun playTrack(position: Int) {
        context?.let {
            val intent = Intent(it, PlaybackService::class.java)
            intent.action = "playTrack"
            intent.putExtra("startIndex", position)
            it.startService(intent)
        }
    }

    // The names the mini player (playback.MiniPlayerController) uses for the members above.

    /** The bound service, null until connected. */
    val service: PlaybackService?
        get() = playbackService

    /**
     * Same as init, so the same order applies: connect before any command and disconnect when
     * done.
     */
    fun connect(context: Context, callback: MediaPlayerManagerCallback?) = init(context, callback)

    fun disconnect() = clear()

    fun currentPlaybackState(): PlaybackStateCompat? = playbackState

    fun formatTime(length: Int?): String = getMinutesString(length)
}

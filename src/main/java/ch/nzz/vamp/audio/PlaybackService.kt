package ch.nzz.vamp.audio

import a0.o0_2
import a0.z_2
import a7.b0_2
import a8.f0_2
import a8.s1_2
import a8.t_2
import a8.v1_2
import a8.w1_2
import a8.y1_2
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.wifi.WifiManager
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.SystemClock
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.support.v4.media.session.d0_2
import android.support.v4.media.session.i_2
import android.support.v4.media.session.o_2
import android.support.v4.media.session.s
import androidx.media.AudioAttributesCompat
import ch.nzz.mobile.R
import ch.nzz.vamp.audio.model.Track
import com.google.android.exoplayer2.ExoPlaybackException
import d3.n_2
import es.d_2
import j3.a_2
import java.util.concurrent.CopyOnWriteArraySet
import k1.b_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import m5.c_2
import nc.x1_2
import o9.j_2
import o9.k_2
import org.koin.android.ext.android.inject
import sp.a0_2
import u2.w_2
import z3.u_2
import z3.v_2

class PlaybackService : Service(), AudioManager.OnAudioFocusChangeListener, w1_2 {
    private companion object {
        const val DEFAULT_INT = 0
    }

    init {
        inject<a_2>().value
    }

    private var mediaController: w_2? = null
    private var artwork: Bitmap? = null
    private var playbackEvent: String? = null
    private var startPositionSec = 0L
    private var startPaused = false
    private var pausedByFocusLoss = false
    private var pendingSeekPosition = DEFAULT_INT
    private var currentTrack: Track? = null
    private var jinglePlayer: MediaPlayer? = null
    private var player: t_2? = null
    private var wifiLock: WifiManager.WifiLock? = null
    private var mediaSession: w_2? = null
    private var playbackState: d0_2? = null

    private val scope = CoroutineScope(Dispatchers.Main + Job())
    private val preferences: u_2 by inject()
    private val analytics: c_2 by inject()

    private val binder: n_2 = n_2(this)
    private var playbackSpeed = 1.0f
    private var playTrigger = ""
    private var playlist: List<Track>? = listOf()

    init {
        scope.launch {
            updatePlaybackState()
        }
    }

    private fun cancelNotification() {
        val notificationManager = this.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(101)
    }

    private fun resumePlayback() {
        if (player != null && !(player as a8.e_2).a()) {
            (player as? f0_2)?.z(true)
        }

        setPlaybackSpeed(playbackSpeed)

        // Zero means no pending seek, so a seek to position 0 cannot be queued; the value is
        // applied once and cleared.
        if (pendingSeekPosition != DEFAULT_INT) {
            (player as? f0_2)?.x(pendingSeekPosition.toLong(), 0)
            pendingSeekPosition = DEFAULT_INT
        }

        updateNotification()

        // A playlist started with startPlayerInPausedState is started and then paused straight
        // away, once.
        if (startPaused) {
            pausePlayback()
            startPaused = false
        }
    }

    private fun setPlaybackSpeed(speed: Float) {
        val currentPlayer = player
        // Speeds outside 0.79 to 2.1 (exclusive) are ignored and playbackSpeed keeps its old
        // value, e.g. 2.0 plus a step of 0.25 gives 2.25 and is rejected.
        if (currentPlayer != null && speed > 0.79f && speed < 2.1f) {
            val exoPlayer = currentPlayer as f0_2
            // Applies the new speed while keeping the current pitch
            exoPlayer.F()
            val parameters = s1_2(speed, exoPlayer.Y.n.b)
            exoPlayer.F()
            if (exoPlayer.Y.n != parameters) {
                val playbackInfo = exoPlayer.Y.e(parameters)
                exoPlayer.D++
                exoPlayer.k.h.a(4, parameters).a()
                exoPlayer.D(playbackInfo, 0, 1, false, false, 5, -9223372036854775807L, -1)
            }
            playbackSpeed = speed
        }
    }

    private fun skipToPrevious() {
        releaseJinglePlayer()
        playbackEvent = "play"
        playTrigger = "prev-button"

        val currentTrackIndex = playlist?.indexOf(currentTrack) ?: -1
        // A current track that is not in the playlist ends here without playing, but the event and
        // trigger set above stay until the next ready state.
        if (currentTrackIndex == -1) return
        if (playlist.isNullOrEmpty()) return

        playlist?.let {
            // Wraps at the start: with 3 tracks, index 0 goes back to index 2.
            val previousIndex = if (currentTrackIndex == 0) it.size - 1 else currentTrackIndex - 1
            playlist?.get(previousIndex)?.let { nextTrack ->
                playTrack(nextTrack)
            }
        }
    }

    private fun skipToNext(autoPlay: Boolean) {
        releaseJinglePlayer()
        playbackEvent = "play"
        // The next button passes true and gives "next-button"; a finished track passes false and
        // gives "auto".
        playTrigger = if (autoPlay) "next-button" else "auto"

        val currentTrackIndex = playlist?.indexOf(currentTrack) ?: -1
        if (currentTrackIndex == -1) return
        if (playlist.isNullOrEmpty()) return

        playlist?.let {
            val isPlaylistEnd = currentTrackIndex == it.size - 1
            val isJingleAutoPlay = (preferences as v_2).m("audio_auto_play", true)
            // When a track ends by itself (autoPlay false) and the auto play preference is off,
            // playback pauses instead of moving to the next track.
            if (!isJingleAutoPlay && !isPlaylistEnd && !autoPlay) {
                pausePlayback()
            } else if (isJingleAutoPlay && !isPlaylistEnd && !autoPlay) {
                // Plays the next track once the jingle has finished
                val playAfterJingle = {
                    releaseJinglePlayer()
                    val nextIndex = if (isPlaylistEnd) 0 else currentTrackIndex + 1
                    playlist?.get(nextIndex)?.let { nextTrack ->
                        playTrack(nextTrack)
                    }
                }
                jinglePlayer = MediaPlayer.create(applicationContext, R.raw.autoplay_jingle)
                    .apply {
                        // Returning true marks the jingle error as handled, so the completion
                        // listener is not called and the next track is not started.
                        setOnErrorListener { _, _, _ ->
                            true
                        }
                        setOnCompletionListener { playAfterJingle() }
                        start()
                    }
            } else if (isPlaylistEnd && !autoPlay) {
                stopPlayback()
            } else {
                val nextIndex = if (isPlaylistEnd) 0 else currentTrackIndex + 1
                playlist?.get(nextIndex)?.let { nextTrack ->
                    playTrack(nextTrack)
                }
            }
        }
    }

    private fun resumeOrPlay() {
        playbackEvent = "continue"
        // Position is kept in whole seconds, e.g. 90500 ms gives 90.
        startPositionSec = getPosition() / 1000
        playTrigger = "bottom"

        if (player == null) {
            currentTrack?.let {
                playTrack(it)
            }
        }
        resumePlayback()
    }

    @Suppress("DEPRECATION")
    private fun stopPlayback() {
        // Reported before the player is stopped, while position and duration can still be read.
        releaseJinglePlayer()
        (analytics as m5.e_2).j(
            "close",
            (getPosition() / 1000).toString(),
            "",
            "",
            currentTrack?.podcast ?: false,
            (getDuration() / 1000).toString(),
            currentTrack
        )

        // Stops the player
        (player as? f0_2)?.let {
            it.F()
            it.F()
            it.y.e(1, it.o())
            it.B(null)
            d9.c_2(it.Y.r, x1_2.e)
        }

        // Detaches this service as player listener
        (player as? f0_2)?.let {
            val listenerSet = it.l
            val holders = listenerSet.e as CopyOnWriteArraySet<k_2>
            for (holder in holders) {
                if (holder.a == this) {
                    val iterationFinishedEvent = listenerSet.d as j_2
                    holder.d = true
                    if (holder.c) {
                        holder.c = false
                        iterationFinishedEvent.h(holder.a, holder.b.b())
                    }
                    holders.remove(holder)
                }
            }
        }

        val compat = playbackState?.let {
            it.b = PlaybackStateCompat.STATE_STOPPED
            // The position is read before releaseResources clears the player, after which
            // getPosition returns 0.
            it.c = getPosition()
            it.f = SystemClock.elapsedRealtime()
            it.d = playbackSpeed
            it.a()
        }
        mediaSession?.let {
            (it.b as s).c(compat)
        }
        currentTrack = null
        // Passing false keeps the notification, but releaseResources below cancels it.
        stopForeground(false)
        releaseResources()
    }

    private fun updatePlaybackState() {
        playbackState?.let {
            // Falls back to STATE_STOPPED when there is no controller or no state.
            val state = mediaController?.let { controller -> (controller.b as i_2).b() }?.a
                ?: PlaybackStateCompat.STATE_STOPPED
            it.b = state
            it.c = getPosition()
            it.f = SystemClock.elapsedRealtime()
            it.d = playbackSpeed
        }

        mediaSession?.let {
            val compat = playbackState?.a()
            (it.b as s).c(compat)
        }
    }

    private fun updateNotification() {
        // Any exception while reading the state counts as not playing.
        val isPlaying = try { player != null && (player as a8.e_2).a() } catch (e: Exception) { false }

        val playPauseAction: z_2 = if (isPlaying) {
            val pauseIntent = Intent(this, PlaybackService::class.java).apply {
                action = "pause"
            }
            // All actions share request code 0; the different intent actions keep the pending
            // intents distinct.
            val pausePIntent = PendingIntent.getService(this, DEFAULT_INT, pauseIntent, PendingIntent.FLAG_IMMUTABLE)
            z_2(android.R.drawable.ic_media_pause, "Pause", pausePIntent)
        } else {
            val playIntent = Intent(this, PlaybackService::class.java).apply {
                action = "play"
            }
            val playPIntent = PendingIntent.getService(this, DEFAULT_INT, playIntent, PendingIntent.FLAG_IMMUTABLE)
            z_2(android.R.drawable.ic_media_play, "Play", playPIntent)
        }

        // Build Notification
        val duration = getDuration()
        val progress = getPosition()

        val showSkipActions = hasMultipleTracks()
        // Indices follow the order actions are added below: previous, play/pause, next, or just
        // play/pause at index 0.
        val compactIndices = if (showSkipActions) intArrayOf(0, 1, 2) else intArrayOf(0)

        val mediaStyle = b_2()
        mediaStyle.f = mediaSession?.let { (it.b as s).a() }
        mediaStyle.e = compactIndices.copyOf()

        val notificationBuilder = o0_2(this, "vampPlayer").apply {
            g(mediaStyle)

            j = -2
            n = duration.toInt()
            o = progress.toInt()
            p = false
            // Ongoing while playing
            e(2, isPlaying)
            d(currentTrack?.description ?: "")
            k = false
            A = true

            z.icon = R.drawable.ic_push

            if (showSkipActions) {
                // Skip back
                val skipBackIntent = Intent(this@PlaybackService, PlaybackService::class.java).apply {
                    action = "skipBack"
                }
                val skipBackPIntent = PendingIntent.getService(
                    this@PlaybackService,
                    DEFAULT_INT,
                    skipBackIntent,
                    PendingIntent.FLAG_IMMUTABLE
                )
                val skipBackAction = z_2(android.R.drawable.ic_media_previous, "Previous", skipBackPIntent)
                b.add(skipBackAction)
            }

            // PlayPause
            b.add(playPauseAction)

            // Must agree with showSkipActions so that compact index 2 points at the next action.
            if (hasMultipleTracks()) {
                // Skip forward
                val skipForwardIntent = Intent(this@PlaybackService, PlaybackService::class.java).apply {
                    action = "skipForward"
                }
                val skipForwardPIntent = PendingIntent.getService(
                    this@PlaybackService,
                    DEFAULT_INT,
                    skipForwardIntent,
                    PendingIntent.FLAG_IMMUTABLE
                )
                val skipForwardAction = z_2(android.R.drawable.ic_media_next, "Next", skipForwardPIntent)
                b.add(skipForwardAction)
            }

            artwork?.let {
                f(it)
            }
        }

        val mNotificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The user-visible name of the channel.
        val name: CharSequence = "Audio Player"
        val importance: Int = NotificationManager.IMPORTANCE_HIGH
        // Creating a channel that already exists does not change its importance, so this can run
        // on every update.
        val mChannel = NotificationChannel("vampPlayer", name, importance)
        mNotificationManager.createNotificationChannel(mChannel)
        notificationBuilder.w = "vampPlayer"

        val notification: Notification = notificationBuilder.a()
        // ID 101 is shared with startForeground and cancelNotification.
        mNotificationManager.notify(101, notification)

        // The service is in the foreground only while playing; pausing calls stopForeground(false)
        // and keeps the notification.
        if (isPlaying) {
            try {
                startForeground(101, notification)
            } catch (e: Exception) {
            }
            mediaSession?.let {
                (it.b as s).e()
                val activeListeners = (it.d as ArrayList<*>).iterator()
                if (activeListeners.hasNext()) {
                    b0_2.A(activeListeners.next())
                    throw NullPointerException()
                }
            }
        }
    }

    private fun releaseJinglePlayer() {
        // The completion listener is replaced before release so a jingle that is cut short cannot
        // still start the next track.
        jinglePlayer?.setOnCompletionListener { }
        jinglePlayer?.release()
    }

    /**
     * Milliseconds; 0 when there is no player or reading fails.
     */
    private fun getDuration(): Long {
        return try {
            (player as? f0_2)?.n() ?: 0L
        } catch (e: Exception) {
            0L
        }
    }

    /**
     * Skip actions are offered only with more than one track.
     */
    private fun hasMultipleTracks(): Boolean = (playlist?.size ?: 0) > 1

    /**
     * Milliseconds; 0 when there is no player or reading fails.
     */
    private fun getPosition(): Long {
        return try {
            (player as? f0_2)?.j() ?: 0L
        } catch (e: Exception) {
            0L
        }
    }

    private fun playTrack(track: Track) {
        scope.launch {
            // currentTrack changes only when this coroutine runs on the main thread, not when
            // playTrack returns, so code right after a call still sees the old track.
            currentTrack = track
            updateMetadata()
            updateNotification()
        }
    }

    override fun m(error: ExoPlaybackException) {
        when (error.a) {
            // Network connection failed or timed out
            2001, 2002 -> {
                scope.launch {
                    currentTrack?.let { playTrack(it) }
                }
            }
        }
    }

    override fun onAudioFocusChange(focusChange: Int) {
        when (focusChange) {
            // Full and transient loss pause without setting pausedByFocusLoss, so regaining focus
            // does not resume; only the duck case below resumes on gain.
            AudioManager.AUDIOFOCUS_LOSS, AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                pausePlayback()
            }
        }
        when (focusChange) {
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                val playing = try { player != null && (player as a8.e_2).a() } catch (e: Exception) { false }
                if (playing) {
                    pausedByFocusLoss = true
                    pausePlayback()
                }
            }
        }
        when (focusChange) {
            AudioManager.AUDIOFOCUS_GAIN -> {
                if (pausedByFocusLoss) {
                    pausedByFocusLoss = false
                    resumePlayback()
                }
            }
        }
    }

    override fun onBind(intent: Intent): IBinder {
        return binder
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pending coroutines such as playTrack are cancelled before resources are released.
        scope.cancel()
        releaseResources()
        cancelNotification()
    }

    @Suppress("DEPRECATION")
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        intent?.let { _intent ->
            d_2.f("PlaybackService")
            d_2.i("Action: ${_intent.action}")

            when (_intent.action) {
                "finish" -> {
                    stopPlayback()
                    stopSelf()
                }
                // Media session based actions
                "play_after_error" -> {
                    currentTrack?.let { playTrack(it) }
                }
                "play" -> resumeOrPlay()
                "stop" -> stopPlayback()
                "pause" -> pausePlayback()
                "skipForward" -> skipToNext(true)
                "skipBack" -> skipToPrevious()
                "playlist" -> {
                    startPaused = _intent.getBooleanExtra("startPlayerInPausedState", false)
                    playlist = _intent.getParcelableArrayListExtra("playlist")
                    // A start index of -1 or a missing extra means index 0; the index must be
                    // within the playlist.
                    val playlistIndex = _intent.getIntExtra("startIndex", DEFAULT_INT).takeIf { it != -1 } ?: DEFAULT_INT
                    if (playlist.isNullOrEmpty()) return@let
                    val track = playlist?.get(playlistIndex) ?: return@let
                    playTrack(track)
                    playbackEvent = "play"
                    playTrigger = if (track.podcast)  "inline" else "bottom"
                }
                "playTrack" -> {
                    playbackEvent = "play"
                    playTrigger = "swipe"
                    val startIndex = _intent.getIntExtra("startIndex", DEFAULT_INT)
                    val currentTrackIndex = playlist?.indexOf(currentTrack)
                    // The same track as the current one is not restarted; an index outside the
                    // playlist stops playback.
                    if (currentTrackIndex == null || startIndex != currentTrackIndex) {
                        val track = playlist?.getOrNull(startIndex)
                        track?.let { playTrack(it) } ?: stopPlayback()
                    }
                }
                "speedBy" -> {
                    val speedStep = _intent.getFloatExtra("speedStep", 0f)
                    // The step is added to the current speed, e.g. 1.0 plus 0.25 gives 1.25, then
                    // checked against the allowed range.
                    player?.let { setPlaybackSpeed(playbackSpeed + speedStep) }
                    updatePlaybackState()
                }
                "seekTo" -> {
                    // A missing extra or -1 ignores the command; the position is absolute in
                    // milliseconds.
                    val position = _intent.getIntExtra("seekPosition", -1).takeIf { it != -1 } ?: return@let
                    (player as? f0_2)?.let { it.x(position.toLong(), it.h()) }
                    updatePlaybackState()
                }
                "seekBy" -> {
                    val position = _intent.getIntExtra("seekPosition", -1).takeIf { it != -1 } ?: return@let
                    (player as? f0_2)?.let {
                        // The offset is relative in milliseconds, e.g. 30000 plus -10000 seeks to
                        // 20000; -1 cannot be used as an offset.
                        val newPosition = it.j() + position
                        it.x(newPosition, it.h())
                    }
                    updatePlaybackState()
                }
            }
        }

        val audioManager = this@PlaybackService.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val audioAttributes: AudioAttributesCompat = j1.e_2.g
        val audioFocusRequest = j1.e_2(
            AudioManager.AUDIOFOCUS_GAIN,
            this,
            Handler(Looper.getMainLooper()),
            audioAttributes,
            true
        )
        // Audio focus is requested on every start command, including ones with a null intent.
        val focusGranted = j1.f_2.b(audioManager, audioFocusRequest.f) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED

        if (!focusGranted) {
            stopSelf()
        }

        // The session is created once; the actions set here reflect the playlist size at that time
        // and are recomputed on later pause and player events.
        if (mediaSession == null) {
            mediaSession = w_2(
                this,
                ComponentName(this, RemoteControlReceiver::class.java),
                DEFAULT_INT
            )

            val playbackActions =
                (if (hasMultipleTracks()) PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS or PlaybackStateCompat.ACTION_SKIP_TO_NEXT else 0L) or
                    (PlaybackStateCompat.ACTION_STOP or PlaybackStateCompat.ACTION_PAUSE or
                        PlaybackStateCompat.ACTION_PLAY or PlaybackStateCompat.ACTION_SEEK_TO)

            val initialPlaybackState = PlaybackStateCompat(
                PlaybackStateCompat.STATE_NONE,
                0L,
                0L,
                DEFAULT_INT.toFloat(),
                playbackActions,
                DEFAULT_INT,
                null,
                0L,
                arrayListOf(),
                -1L,
                null
            )
            mediaSession?.let { (it.b as s).c(initialPlaybackState) }

            mediaSession?.let { (it.b as s).a() }?.let { mediaSessionToken ->
                mediaController = w_2(this, mediaSessionToken)
            }

            val transportControlsPrimary = o_2(this, 1)

            if (playbackState == null) {
                playbackState = d0_2()
            }
            mediaSession?.D(transportControlsPrimary, null)
        }

        // After being killed the service is restarted with a null intent, which skips the action
        // handling above.
        return START_STICKY
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
        releaseResources()
        stopSelf()
    }

    @Suppress("DEPRECATION")
    private fun pausePlayback() {
        releaseJinglePlayer()
        (analytics as m5.e_2).j(
            "pause",
            (getPosition() / 1000).toString(),
            "",
            "",
            currentTrack?.podcast ?: false,
            (getDuration() / 1000).toString(),
            currentTrack
        )
        if (player != null && (player as a8.e_2).a()) {
            (player as? f0_2)?.z(false)
        }

        val currentState = mediaController?.let { (it.b as i_2).b() }?.a
        // Any playing, paused or loading state becomes paused; other states are kept as reported
        // by the controller.
        val newState = if (currentState == PlaybackStateCompat.STATE_PLAYING ||
            currentState == PlaybackStateCompat.STATE_PAUSED ||
            currentState == PlaybackStateCompat.STATE_CONNECTING ||
            currentState == PlaybackStateCompat.STATE_BUFFERING
        ) {
            PlaybackStateCompat.STATE_PAUSED
        } else {
            mediaController?.let { (it.b as i_2).b() }?.a ?: PlaybackStateCompat.STATE_STOPPED
        }

        val compat = playbackState?.let {
            it.b = newState
            it.c = getPosition()
            it.f = SystemClock.elapsedRealtime()
            it.d = playbackSpeed
            // Pause is left out of the actions while paused.
            it.e = (if (hasMultipleTracks()) PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS or PlaybackStateCompat.ACTION_SKIP_TO_NEXT else 0L) or
                (PlaybackStateCompat.ACTION_PLAY or PlaybackStateCompat.ACTION_SEEK_TO)
            it.a()
        }
        mediaSession?.let {
            (it.b as s).c(compat)
        }

        stopForeground(false)
        updateNotification()
    }

    override fun x(player: y1_2, events: v1_2) {
        updateMetadata()
        updateNotification()

        // Player.STATE_ENDED
        if ((player as f0_2).p() == 4) {
            // On completion the duration is reported as the position.
            val duration = (getDuration() / 1000).toString()
            (analytics as m5.e_2).j(
                "complete",
                duration, "", "", currentTrack?.podcast ?: false, duration, currentTrack
            )
            skipToNext(autoPlay = false)
        }
        // Player.STATE_READY
        if (player.p() == 3) {
            val event = playbackEvent
            if (event != null) {
                (analytics as m5.e_2).j(
                    event,
                    startPositionSec.toString(),
                    playbackSpeed.toString(),
                    playTrigger,
                    currentTrack?.podcast ?: false,
                    (getDuration() / 1000).toString(),
                    currentTrack
                )
                // Cleared so each play request is reported only once, at its first ready state.
                playbackEvent = null
                playTrigger = ""
                startPositionSec = 0L
            }
        }

        d_2.f("AudioPlayer")
        d_2.d("State: ${player.p()} Is playing: ${(player as a8.e_2).a()}")

        // The speed is reapplied on every player event.
        setPlaybackSpeed(playbackSpeed)

        val state = if (this.player != null) {
            when {
                // The loading states are checked before isPlaying so they always report buffering.
                player.p() == 2 ||
                player.p() == 1 -> PlaybackStateCompat.STATE_BUFFERING
                (player as a8.e_2).a() -> PlaybackStateCompat.STATE_PLAYING
                player.p() == 3 &&
                        !(player as a8.e_2).a() -> PlaybackStateCompat.STATE_PAUSED
                else -> {
                    // A jingle playing between tracks is reported as playing.
                    val jinglePlaying = try { jinglePlayer?.isPlaying == true } catch (e: Exception) { false }
                    if (jinglePlaying) PlaybackStateCompat.STATE_PLAYING else PlaybackStateCompat.STATE_STOPPED
                }
            }
        } else {
            PlaybackStateCompat.STATE_STOPPED
        }

        val compat = playbackState?.let {
            it.b = state
            it.c = getPosition()
            it.f = SystemClock.elapsedRealtime()
            it.d = playbackSpeed
            it.e = (PlaybackStateCompat.ACTION_PLAY or PlaybackStateCompat.ACTION_SEEK_TO) or
                (if (hasMultipleTracks()) PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS or PlaybackStateCompat.ACTION_SKIP_TO_NEXT else 0L) or
                PlaybackStateCompat.ACTION_PAUSE
            it.a()
        }
        mediaSession?.let {
            (it.b as s).c(compat)
        }
    }

    @Suppress("DEPRECATION")
    private fun releaseResources() {
        try {
            wifiLock?.release()
        } catch(e: Exception) { }

        cancelNotification()

        (player as? f0_2)?.v()
        mediaSession?.B()

        // Later calls see a null player, so resumeOrPlay replays the current track and position
        // reads return 0.
        player = null
        mediaSession = null

        val audioManager = this@PlaybackService.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        audioManager.abandonAudioFocus(this)
    }

    private fun updateMetadata() {
        val duration = getDuration()
        val trackName = currentTrack?.description

        val metadataBuilder = MediaMetadataCompat.Builder().apply {
            putLong(MediaMetadataCompat.METADATA_KEY_DURATION, duration)
            putString(MediaMetadataCompat.METADATA_KEY_TITLE, trackName)
            putString(MediaMetadataCompat.METADATA_KEY_ARTIST, " ")
            putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, artwork)
        }
        val metadata = metadataBuilder.build()
        mediaSession?.let { (it.b as s).g(metadata) }
    }
}

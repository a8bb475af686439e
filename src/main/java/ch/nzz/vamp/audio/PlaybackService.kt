package ch.nzz.vamp.audio

import androidx.core.app.NotificationCompat
import com.google.android.exoplayer2.BasePlayer
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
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
import android.os.Binder
import android.os.IBinder
import android.os.Looper
import android.os.SystemClock
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.media.AudioAttributesCompat
import androidx.media.AudioFocusRequestCompat
import androidx.media.AudioManagerCompat
import androidx.media.app.NotificationCompat.MediaStyle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import ch.nzz.mobile.R
import ch.nzz.vamp.audio.model.Track
import com.google.android.exoplayer2.PlaybackException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import ch.nzz.vamp.data.repository.UserPreferencesRepository
import ch.nzz.vamp.tracking.TrackingManager
import org.koin.android.ext.android.inject
import timber.log.Timber

class PlaybackService : Service(), AudioManager.OnAudioFocusChangeListener, Player.Listener {
    private companion object {
        const val DEFAULT_INT = 0
    }

    /** Handed to clients that bind in-process; gives them the running service. */
    class LocalBinder(private val service: PlaybackService) : Binder() {
        fun getService(): PlaybackService = service
    }

    /** The token of the media session, null until the first start command created it. */
    val mediaSessionToken: MediaSessionCompat.Token?
        get() = mediaSession?.sessionToken

    private var mediaController: MediaControllerCompat? = null
    private var artwork: Bitmap? = null
    private var playbackEvent: String? = null
    private var startPositionSec = 0L
    private var startPaused = false
    private var pausedByFocusLoss = false
    private var pendingSeekPosition = DEFAULT_INT
    var currentTrack: Track? = null
    private var jinglePlayer: MediaPlayer? = null
    private var player: ExoPlayer? = null
    private var wifiLock: WifiManager.WifiLock? = null
    private var mediaSession: MediaSessionCompat? = null
    private var playbackState: PlaybackStateCompat.Builder? = null

    private val scope = CoroutineScope(Dispatchers.Main + Job())
    private val preferences: UserPreferencesRepository by inject()
    private val analytics: TrackingManager by inject()

    private val binder: LocalBinder = LocalBinder(this)
    var playbackSpeed = 1.0f
        private set
    private var playTrigger = ""
    var playlist: List<Track>? = listOf()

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
        if (player != null && !(player as BasePlayer).isPlaying) {
            player?.setPlayWhenReady(true)
        }

        setPlaybackSpeed(playbackSpeed)

        // Zero means no pending seek, so a seek to position 0 cannot be queued; the value is
        // applied once and cleared.
        if (pendingSeekPosition != DEFAULT_INT) {
            player?.seekTo(0, pendingSeekPosition.toLong())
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
            // Applies the new speed while keeping the current pitch
            val parameters = PlaybackParameters(speed, currentPlayer.playbackParameters.pitch)
            currentPlayer.playbackParameters = parameters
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
            val isJingleAutoPlay = preferences.getBooleanValue("audio_auto_play", true)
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
        analytics.trackPlayerEvent(
            "close",
            (getPosition() / 1000).toString(),
            "",
            "",
            currentTrack?.podcast ?: false,
            (getDuration() / 1000).toString(),
            trackingTrack()
        )

        // Stops the player
        player?.stop()

        // Detaches this service as player listener
        player?.removeListener(this)

        val compat = playbackState?.let {
            // The position is read before releaseResources clears the player, after which
            // getPosition returns 0.
            it.setState(PlaybackStateCompat.STATE_STOPPED, getPosition(), playbackSpeed, SystemClock.elapsedRealtime())
            it.build()
        }
        mediaSession?.let {
            it.setPlaybackState(compat)
        }
        currentTrack = null
        // Passing false keeps the notification, but releaseResources below cancels it.
        stopForeground(false)
        releaseResources()
    }

    private fun updatePlaybackState() {
        playbackState?.let {
            // Falls back to STATE_STOPPED when there is no controller or no state.
            val state = mediaController?.let { controller -> controller.playbackState }?.state
                ?: PlaybackStateCompat.STATE_STOPPED
            it.setState(state, getPosition(), playbackSpeed, SystemClock.elapsedRealtime())
        }

        mediaSession?.let {
            val compat = playbackState?.build()
            it.setPlaybackState(compat)
        }
    }

    private fun updateNotification() {
        // Any exception while reading the state counts as not playing.
        val isPlaying = try { player != null && (player as BasePlayer).isPlaying } catch (e: Exception) { false }

        val playPauseAction: NotificationCompat.Action = if (isPlaying) {
            val pauseIntent = Intent(this, PlaybackService::class.java).apply {
                action = "pause"
            }
            // All actions share request code 0; the different intent actions keep the pending
            // intents distinct.
            val pausePIntent = PendingIntent.getService(this, DEFAULT_INT, pauseIntent, PendingIntent.FLAG_IMMUTABLE)
            NotificationCompat.Action(android.R.drawable.ic_media_pause, "Pause", pausePIntent)
        } else {
            val playIntent = Intent(this, PlaybackService::class.java).apply {
                action = "play"
            }
            val playPIntent = PendingIntent.getService(this, DEFAULT_INT, playIntent, PendingIntent.FLAG_IMMUTABLE)
            NotificationCompat.Action(android.R.drawable.ic_media_play, "Play", playPIntent)
        }

        // Build Notification
        val duration = getDuration()
        val progress = getPosition()

        val showSkipActions = hasMultipleTracks()
        // Indices follow the order actions are added below: previous, play/pause, next, or just
        // play/pause at index 0.
        val compactIndices = if (showSkipActions) intArrayOf(0, 1, 2) else intArrayOf(0)

        val mediaStyle = MediaStyle()
        mediaStyle.setMediaSession(mediaSession?.let { it.sessionToken })
        mediaStyle.setShowActionsInCompactView(*compactIndices)

        val notificationBuilder = NotificationCompat.Builder(this, "vampPlayer").apply {
            setStyle(mediaStyle)

            setPriority(NotificationCompat.PRIORITY_MIN)
            setProgress(duration.toInt(), progress.toInt(), false)
            // Ongoing while playing
            setOngoing(isPlaying)
            setContentTitle(currentTrack?.description ?: "")
            setShowWhen(false)
            setSilent(true)

            setSmallIcon(R.drawable.ic_push)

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
                val skipBackAction = NotificationCompat.Action(android.R.drawable.ic_media_previous, "Previous", skipBackPIntent)
                addAction(skipBackAction)
            }

            // PlayPause
            addAction(playPauseAction)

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
                val skipForwardAction = NotificationCompat.Action(android.R.drawable.ic_media_next, "Next", skipForwardPIntent)
                addAction(skipForwardAction)
            }

            artwork?.let {
                setLargeIcon(it)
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
        notificationBuilder.setChannelId("vampPlayer")

        val notification: Notification = notificationBuilder.build()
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
                it.isActive = true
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
    fun getDuration(): Long {
        return try {
            player?.duration ?: 0L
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
    fun getPosition(): Long {
        return try {
            player?.currentPosition ?: 0L
        } catch (e: Exception) {
            0L
        }
    }

    /** The tracking manager takes the audio.Track form of the current track. */
    private fun trackingTrack(): ch.nzz.vamp.audio.Track? = currentTrack?.let {
        ch.nzz.vamp.audio.Track(it.description, it.imageUrl, it.soundUrl, it.podcast, it.componentId, it.componentName, it.componentUrl)
    }

    private fun playTrack(track: Track) {
        scope.launch {
            // currentTrack changes only when this coroutine runs on the main thread, not when
            // playTrack returns, so code right after a call still sees the old track.
            currentTrack = track
            // One player per track: the previous one is released and this service listens to the new one.
            player?.release()
            player = ExoPlayer.Builder(this@PlaybackService).build().apply {
                addListener(this@PlaybackService)
                setMediaItem(MediaItem.fromUri(track.soundUrl ?: ""))
                prepare()
            }
            resumePlayback()
            updateMetadata()
            updateNotification()
        }
    }

    override fun onPlayerError(error: PlaybackException) {
        when (error.errorCode) {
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
                val playing = try { player != null && (player as BasePlayer).isPlaying } catch (e: Exception) { false }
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
            Timber.tag("PlaybackService")
            Timber.i("Action: ${_intent.action}")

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
                    player?.let { it.seekTo(it.currentMediaItemIndex, position.toLong()) }
                    updatePlaybackState()
                }
                "seekBy" -> {
                    val position = _intent.getIntExtra("seekPosition", -1).takeIf { it != -1 } ?: return@let
                    player?.let {
                        // The offset is relative in milliseconds, e.g. 30000 plus -10000 seeks to
                        // 20000; -1 cannot be used as an offset.
                        val newPosition = it.currentPosition + position
                        it.seekTo(it.currentMediaItemIndex, newPosition)
                    }
                    updatePlaybackState()
                }
            }
        }

        // A stop or finish command has released everything; focus and session are not taken again.
        if (intent?.action == "stop" || intent?.action == "finish") return START_STICKY

        val audioManager = this@PlaybackService.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val audioAttributes: AudioAttributesCompat = AudioAttributesCompat.Builder().setUsage(AudioAttributesCompat.USAGE_MEDIA).build()
        val audioFocusRequest = AudioFocusRequestCompat.Builder(AudioManager.AUDIOFOCUS_GAIN)
            .setOnAudioFocusChangeListener(this, Handler(Looper.getMainLooper()))
            .setAudioAttributes(audioAttributes)
            .setWillPauseWhenDucked(true)
            .build()
        // Audio focus is requested on every start command other than stop and finish, including
        // ones with a null intent.
        val focusGranted = AudioManagerCompat.requestAudioFocus(audioManager, audioFocusRequest) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED

        if (!focusGranted) {
            stopSelf()
        }

        // The session is created once; the actions set here reflect the playlist size at that time
        // and are recomputed on later pause and player events.
        if (mediaSession == null) {
            mediaSession = MediaSessionCompat(
                this,
                "PlaybackService",
                ComponentName(this, RemoteControlReceiver::class.java),
                null
            )

            val playbackActions =
                (if (hasMultipleTracks()) PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS or PlaybackStateCompat.ACTION_SKIP_TO_NEXT else 0L) or
                    (PlaybackStateCompat.ACTION_STOP or PlaybackStateCompat.ACTION_PAUSE or
                        PlaybackStateCompat.ACTION_PLAY or PlaybackStateCompat.ACTION_SEEK_TO)

            val initialPlaybackState = PlaybackStateCompat.Builder()
                .setState(PlaybackStateCompat.STATE_NONE, 0L, DEFAULT_INT.toFloat(), 0L)
                .setActions(playbackActions)
                .build()
            mediaSession?.let { it.setPlaybackState(initialPlaybackState) }

            mediaSession?.let { it.sessionToken }?.let { mediaSessionToken ->
                mediaController = MediaControllerCompat(this, mediaSessionToken)
            }

            val transportControlsPrimary = PlaybackSessionCallback(this, 1)

            if (playbackState == null) {
                playbackState = PlaybackStateCompat.Builder()
            }
            mediaSession?.setCallback(transportControlsPrimary, null)
            // Tells bound clients (MediaPlayerManager) to attach to the new session.
            LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("initialized"))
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
        analytics.trackPlayerEvent(
            "pause",
            (getPosition() / 1000).toString(),
            "",
            "",
            currentTrack?.podcast ?: false,
            (getDuration() / 1000).toString(),
            trackingTrack()
        )
        if (player != null && (player as BasePlayer).isPlaying) {
            player?.setPlayWhenReady(false)
        }

        val currentState = mediaController?.let { it.playbackState }?.state
        // Any playing, paused or loading state becomes paused; other states are kept as reported
        // by the controller.
        val newState = if (currentState == PlaybackStateCompat.STATE_PLAYING ||
            currentState == PlaybackStateCompat.STATE_PAUSED ||
            currentState == PlaybackStateCompat.STATE_CONNECTING ||
            currentState == PlaybackStateCompat.STATE_BUFFERING
        ) {
            PlaybackStateCompat.STATE_PAUSED
        } else {
            mediaController?.let { it.playbackState }?.state ?: PlaybackStateCompat.STATE_STOPPED
        }

        val compat = playbackState?.let {
            it.setState(newState, getPosition(), playbackSpeed, SystemClock.elapsedRealtime())
            // Pause is left out of the actions while paused.
            it.setActions((if (hasMultipleTracks()) PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS or PlaybackStateCompat.ACTION_SKIP_TO_NEXT else 0L) or
                (PlaybackStateCompat.ACTION_PLAY or PlaybackStateCompat.ACTION_SEEK_TO))
            it.build()
        }
        mediaSession?.let {
            it.setPlaybackState(compat)
        }

        stopForeground(false)
        updateNotification()
    }

    override fun onEvents(player: Player, events: Player.Events) {
        updateMetadata()
        updateNotification()

        if ((player as ExoPlayer).playbackState == Player.STATE_ENDED) {
            // On completion the duration is reported as the position.
            val duration = (getDuration() / 1000).toString()
            analytics.trackPlayerEvent(
                "complete",
                duration, "", "", currentTrack?.podcast ?: false, duration, trackingTrack()
            )
            skipToNext(autoPlay = false)
        }
        if (player.playbackState == Player.STATE_READY) {
            val event = playbackEvent
            if (event != null) {
                analytics.trackPlayerEvent(
                    event,
                    startPositionSec.toString(),
                    playbackSpeed.toString(),
                    playTrigger,
                    currentTrack?.podcast ?: false,
                    (getDuration() / 1000).toString(),
                    trackingTrack()
                )
                // Cleared so each play request is reported only once, at its first ready state.
                playbackEvent = null
                playTrigger = ""
                startPositionSec = 0L
            }
        }

        Timber.tag("AudioPlayer")
        Timber.d("State: ${player.playbackState} Is playing: ${(player as BasePlayer).isPlaying}")

        // The speed is reapplied on every player event.
        setPlaybackSpeed(playbackSpeed)

        val state = if (this.player != null) {
            when {
                // The loading state is checked before isPlaying so it always reports buffering;
                // the idle state reports stopped.
                player.playbackState == Player.STATE_BUFFERING -> PlaybackStateCompat.STATE_BUFFERING
                player.playbackState == Player.STATE_IDLE -> PlaybackStateCompat.STATE_STOPPED
                (player as BasePlayer).isPlaying -> PlaybackStateCompat.STATE_PLAYING
                player.playbackState == Player.STATE_READY &&
                        !(player as BasePlayer).isPlaying -> PlaybackStateCompat.STATE_PAUSED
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
            it.setState(state, getPosition(), playbackSpeed, SystemClock.elapsedRealtime())
            it.setActions((PlaybackStateCompat.ACTION_PLAY or PlaybackStateCompat.ACTION_SEEK_TO) or
                (if (hasMultipleTracks()) PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS or PlaybackStateCompat.ACTION_SKIP_TO_NEXT else 0L) or
                PlaybackStateCompat.ACTION_PAUSE)
            it.build()
        }
        mediaSession?.let {
            it.setPlaybackState(compat)
        }
    }

    @Suppress("DEPRECATION")
    private fun releaseResources() {
        try {
            wifiLock?.release()
        } catch(e: Exception) { }

        cancelNotification()

        releaseJinglePlayer()
        player?.release()
        mediaSession?.release()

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
        mediaSession?.let { it.setMetadata(metadata) }
    }
}

package ch.nzz.vamp.audio

import android.content.Intent
import android.support.v4.media.session.MediaSessionCompat

/**
 * The media session callback of PlaybackService (index 1): transport controls from the session
 * (notification, lock screen, other controllers) become the service's start-command actions.
 */
class PlaybackSessionCallback(private val service: PlaybackService, private val index: Int) : MediaSessionCompat.Callback() {

    private fun send(action: String, extras: Intent.() -> Unit = {}) {
        service.startService(Intent(service, PlaybackService::class.java).setAction(action).apply(extras))
    }

    override fun onPlay() = send("play")

    override fun onPause() = send("pause")

    override fun onStop() = send("stop")

    override fun onSkipToNext() = send("skipForward")

    override fun onSkipToPrevious() = send("skipBack")

    override fun onSeekTo(pos: Long) = send("seekTo") { putExtra("seekPosition", pos.toInt()) }
}

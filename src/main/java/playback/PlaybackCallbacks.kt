package playback

import android.support.v4.media.session.PlaybackStateCompat
import ch.nzz.vamp.audio.manager.MediaPlayerManagerCallback

/**
 * The mini player's side of MediaPlayerManagerCallback: a state change is observed as the new
 * playback state, a (re)connected service as a change of the player.
 */
interface PlaybackCallbacks : MediaPlayerManagerCallback {
    fun onPlayerStateChanged()

    fun observePlaybackState(state: PlaybackStateCompat?)

    override fun updateBasedOnState(state: PlaybackStateCompat?) = observePlaybackState(state)

    override fun updateViewData() = onPlayerStateChanged()
}

/*
 * Adapts media controller callbacks to a lambda, passing each playback state change, which may be
 * null, to the supplied function.
 */
package ch.nzz.vamp.audio

import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat

class MediaCallback(val onPlaybackStateChangedCallback : (PlaybackStateCompat?) -> Unit) : MediaControllerCompat.Callback() {

    override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
        super.onPlaybackStateChanged(state)
        onPlaybackStateChangedCallback(state)
    }
}

/*
 * Receives playback state changes and view refresh requests from MediaPlayerManager.
 */
package ch.nzz.vamp.audio.manager

import android.support.v4.media.session.PlaybackStateCompat

interface MediaPlayerManagerCallback {
    fun updateBasedOnState(state: PlaybackStateCompat?)
    fun updateViewData()
}

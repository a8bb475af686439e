package ch.nzz.vamp.audio

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.view.KeyEvent

/**
 * Media buttons (headset, Bluetooth) for the playback session: each key press becomes the
 * matching PlaybackService action.
 */
class RemoteControlReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != Intent.ACTION_MEDIA_BUTTON) return
        @Suppress("DEPRECATION")
        val event = intent.getParcelableExtra<KeyEvent>(Intent.EXTRA_KEY_EVENT) ?: return
        if (event.action != KeyEvent.ACTION_DOWN) return
        val action = when (event.keyCode) {
            // While the session is active it takes the keys itself (and toggles); they come here
            // only when it is not, so the toggle and a headset's single button play too.
            KeyEvent.KEYCODE_MEDIA_PLAY, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, KeyEvent.KEYCODE_HEADSETHOOK -> "play"
            KeyEvent.KEYCODE_MEDIA_PAUSE -> "pause"
            KeyEvent.KEYCODE_MEDIA_STOP -> "stop"
            KeyEvent.KEYCODE_MEDIA_NEXT -> "skipForward"
            KeyEvent.KEYCODE_MEDIA_PREVIOUS -> "skipBack"
            else -> return
        }
        context.startService(Intent(context, PlaybackService::class.java).setAction(action))
    }
}

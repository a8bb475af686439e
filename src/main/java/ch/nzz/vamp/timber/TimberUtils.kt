package ch.nzz.vamp.timber

import android.os.Handler
import android.os.Looper

object TimberUtils {

    /**
     * Logs the screen enter on the main thread after a slight delay.
     */
    fun logScreenEnter(className: String, arguments: String? = null) {
        val msg = if (arguments != null) {
            "$className, arguments: $arguments"
        } else {
            className
        }
        // Runs on the main thread about 50 ms later, whichever thread calls this.
        Handler(Looper.getMainLooper()).postDelayed(ScreenEnterRunnable(msg, 1), 50)
    }
}

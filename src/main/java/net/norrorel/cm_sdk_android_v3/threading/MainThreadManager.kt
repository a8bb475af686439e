package net.norrorel.cm_sdk_android_v3.threading

import android.os.Handler
import android.os.Looper
import androidx.annotation.Keep
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/**
 * Manages threading operations for the main application thread.
 *
 * This class ensures that UI-related or main-thread-specific code is executed safely by
 * utilizing the [Handler] and [Looper] mechanisms provided by the Android framework.
 *
 * It also uses [CoroutineScope] with [Dispatchers.Main] for coroutine-based operations.
 */
@Keep
internal class MainThreadManager : ThreadingManager {

    override val coroutineScope = CoroutineScope(Dispatchers.Main)

    /**
     * Always runs on the main thread, whichever thread calls, with the delay counted from posting.
     */
    override fun postDelayed(delayMillis: Long, action: () -> Unit) {
        mainHandler.postDelayed({ action() }, delayMillis)
    }

    override fun runOnMainThread(block: () -> Unit) {
        // Already on main, the block runs before this returns; otherwise it runs later and the
        // caller does not wait.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            block()
        } else {
            mainHandler.post { block() }
        }
    }
    /**
     * Handler used to post actions or tasks that need to be executed on the main thread.
     */
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

}

package net.norrorel.cm_sdk_android_v3.threading

import androidx.annotation.Keep
import kotlinx.coroutines.CoroutineScope

/**
 * Interface for managing threading behavior in the app.
 * Implementations are responsible for providing a [CoroutineScope]
 * and methods to safely run blocks of code on the appropriate thread.
 */
@Keep
interface ThreadingManager {
    /**
     * The dispatcher for launched coroutines depends on the implementation.
     */
    val coroutineScope: CoroutineScope

    /**
     * delayMillis is in milliseconds; implementations may run the action at once instead.
     */
    fun postDelayed(delayMillis: Long, action: () -> Unit)
    /**
     * Executes the given code block on the main/UI thread.
     * If already on the main thread, it runs immediately.
     */
    fun runOnMainThread(block: () -> Unit)
}

package net.norrorel.cm_sdk_android_v3.threading

import androidx.annotation.Keep
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/**
 * Mock implementation of [ThreadingManager] for testing purposes.
 *
 * This class uses [CoroutineScope] with [Dispatchers.Default] instead of the main thread and always
 * executes actions synchronously (without delays) as if posted to the main/UI thread.
 */
@Keep
class TestThreadManager : ThreadingManager {

    /**
     * Coroutines run on background threads, not the main thread.
     */
    override val coroutineScope = CoroutineScope(Dispatchers.Default)

    /**
     * The delay is ignored; the action runs on the calling thread before this returns.
     */
    override fun postDelayed(delayMillis: Long, action: () -> Unit) {
        action()
    }

    override fun runOnMainThread(block: () -> Unit) {
        block()
    }
}

/*
 * Schedules retries of a WebViewManager's performRetry with exponential backoff, capped at
 * maxRetryCount attempts. Each retry call raises the shared retryCount, then launches a delayed
 * coroutine. A successful attempt resets the count, and once the cap is reached completion
 * receives false at once.
 */
package net.norrorel.cm_sdk_android_v3

import androidx.annotation.Keep
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Keep
class RetryManager(private val maxRetryCount: Int = 3,
                   private val baseDelay: Long = 2000L,
                   internal val retryable: WebViewManager,
                   private val coroutineScope: CoroutineScope = CoroutineScope(Dispatchers.Default)) {


    private var retryCount = 0

    private fun canRetry(): Boolean {
        return retryCount < maxRetryCount
    }

    fun reset() {
        retryCount = 0
    }

    fun retry(completion: (Boolean) -> Unit) {
        if (!canRetry()) {
            println("Max retry count reached.")
            completion(false)
            return
        }

        // Exponential backoff based on the attempt count before this retry
        val currentDelay = baseDelay * (1 shl retryCount)
        // Raised after the delay is computed, so each wait uses the earlier count: with the
        // defaults the waits are 2000, 4000 and 8000 ms, and a fourth call without success fails.
        retryCount++
        coroutineScope.launch {
            delay(currentDelay)
            retryable.performRetry { success: Boolean ->
                if (success) {
                    reset()   // Reset the RetryManager's state
                }
                completion(success)
            }
        }
    }
}

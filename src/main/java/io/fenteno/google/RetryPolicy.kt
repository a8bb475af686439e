/*
 * Paces reconnection attempts to Google Play and runs billing tasks once a client is, or may be,
 * connected. A counter shared across the singleton allows five delayed retries, and
 * resetConnectionRetryPolicyCounter sets it back to 1.
 */
package io.fenteno.google

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import io.fenteno.ext.PLYLogger
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal object RetryPolicy {

    private const val MAX_RETRY = 5
    private const val BASE_DELAY_MILLIS = 1000L // 1 second
    private const val TASK_DELAY_MILLIS = 2000L // 2 seconds

    /**
     * Holds the number of the next attempt, and getAndIncrement gives concurrent callers distinct
     * numbers.
     */
    var retryCounter: AtomicInteger = AtomicInteger(1)

    fun connectionRetryPolicy(block: () -> Unit) {
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
        scope.launch {
            // Attempts 1 to 5 wait one second and then run block. From the sixth on, a call only
            // logs.
            val attemptNumber = retryCounter.getAndIncrement()

            if (attemptNumber > MAX_RETRY) {
                PLYLogger.e("[GooglePlay] Maximum connection retry attempts reached. Stopping.")
            } else {
                PLYLogger.d( "[GooglePlay] Connection retry attempt: $attemptNumber. Waiting for $BASE_DELAY_MILLIS ms.")
                delay(BASE_DELAY_MILLIS)
                block()
            }
        }
    }

    fun resetConnectionRetryPolicyCounter() {
        retryCounter.set(1)
        PLYLogger.d("[RetryPolicy] Connection retry counter reset to 1.")
    }

    internal fun taskExecutionRetryPolicy(
        billingClient: BillingClient,
        listener: BillingClientStateListener,
        scope: CoroutineScope,
        task: () -> Unit
    ) {
        // When the client is not ready, it starts a connection and runs task after a fixed
        // two-second wait, whether or not the connection has succeeded.
        scope.launch {
            if (billingClient.isReady) {
                task()
            } else {
                billingClient.startConnection(listener)
                delay(TASK_DELAY_MILLIS)
                task()
            }
        }
    }
}

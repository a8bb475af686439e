/*
 * Turns a callback-style web service call into a suspending function. The block receives a
 * WebServiceCallback, and its methods resume the caller's coroutine with the data and status as a
 * Pair, or with an exception.
 */
package ch.nzz.vamp.data.repository

import com.prirovan.connector.sdk.remoting.ApiResponseStatus
import com.prirovan.connector.sdk.remoting.WebServiceCallback

import java.util.concurrent.CancellationException

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Note that callbacks can be called multiple times, but only the first result resumes the coroutine.
 */
internal suspend fun <T> awaitWebserviceCallback(
    block: (WebServiceCallback<T>) -> Unit
): Pair<T, ApiResponseStatus?> = suspendCancellableCoroutine { continuation ->
    block(object :
        WebServiceCallback<T> {
        // Cancellation reaches the caller as a thrown CancellationException.
        override fun onCancel() {
            if (continuation.isActive) continuation.resumeWithException(CancellationException())
        }

        override fun onFailure(exception: Exception?) {
            // A null exception becomes a plain Exception, so the caller still gets a throw.
            if (continuation.isActive) continuation.resumeWithException(exception ?: Exception())
        }

        override fun onSuccess(status: ApiResponseStatus?, data: T) {
            if (continuation.isActive) continuation.resume(Pair(data, status))
        }
    })

}

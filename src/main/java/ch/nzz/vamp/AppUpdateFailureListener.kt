/*
 * Logs a failed app-update lookup and resumes the suspended coroutine with null, so the caller
 * treats failure as no result.
 */
package ch.nzz.vamp

import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.gms.tasks.OnFailureListener

import kotlin.coroutines.resume

import kotlinx.coroutines.CancellableContinuation

import timber.log.Timber

class AppUpdateFailureListener(
    private val continuation: CancellableContinuation<AppUpdateInfo?>
) : OnFailureListener {

    override fun onFailure(it: Exception) {
        Timber.e(it)
        // A cancelled or already resumed continuation is skipped, because resuming twice would
        // throw.
        if (continuation.isActive) {
            continuation.resume(null)
        }
    }
}

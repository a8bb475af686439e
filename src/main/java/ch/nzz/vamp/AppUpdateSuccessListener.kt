/*
 * Resumes the coroutine suspended on an app-update lookup with the fetched AppUpdateInfo, but only
 * while the continuation is still active.
 */
package ch.nzz.vamp

import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.gms.tasks.OnSuccessListener

import kotlin.coroutines.resume

import kotlinx.coroutines.CancellableContinuation

class AppUpdateSuccessListener<ResultT>(
    private val continuation: CancellableContinuation<AppUpdateInfo>
) : OnSuccessListener<AppUpdateInfo> {
    override fun onSuccess(it: AppUpdateInfo) {
        if (continuation.isActive) {
            continuation.resume(it)
        }
    }
}

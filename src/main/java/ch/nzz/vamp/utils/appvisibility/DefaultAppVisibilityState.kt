/*
 * Counts how often the observed lifecycle reaches onStart and hands each new count to callback, so
 * the first start reports 1. onStop only clears the started flag, and the count is kept only in
 * memory.
 */
package ch.nzz.vamp.utils.appvisibility

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import visibility.AppVisibilityState

internal class DefaultAppVisibilityState : DefaultLifecycleObserver, AppVisibilityState {
    private var started: Boolean = false
    private var startCount = 0

    // Receives the number of times the app has been started
    var callback: ((Int) -> Unit)? = null

    override fun onStart(owner: LifecycleOwner) {
        started = true
        startCount += 1
        callback?.invoke(startCount)
    }

    override fun onStop(owner: LifecycleOwner) {
        started = false
    }
}

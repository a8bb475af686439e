package yd

import android.content.Context
import android.util.Log
import zd.CappingLock
import zd.CappingLockStatusListener
import zd.CappingMode

/**
 * Stand-in for the reading-capping SDK (it limits how many devices of one subscriber read at once;
 * not served here). Its server, which counts a subscriber's reading devices, is not reached: this
 * device is the only reader known, so a session started while capping is active is never blocked and
 * the listeners are told [CappingLock.Unblocked]. The settings are kept in memory and written to the
 * Android log (tag "Capping"); nothing is sent.
 */
class Capping private constructor(private val context: Context) {

    private val listeners = mutableListOf<CappingLockStatusListener>()

    var active = false
        private set
    var autoUnblock = false
        private set
    var mode: CappingMode? = null
        private set
    var tolerance = 0
        private set
    var userId: String? = null
        private set
    var inSession = false
        private set

    fun addListener(listener: CappingLockStatusListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: CappingLockStatusListener) {
        listeners.remove(listener)
    }

    fun setActive(active: Boolean) = set("active", active) { this.active = active }

    fun setAutoUnblock(autoUnblock: Boolean) = set("autoUnblock", autoUnblock) { this.autoUnblock = autoUnblock }

    fun setMode(mode: CappingMode) = set("mode", mode) { this.mode = mode }

    fun setTolerance(tolerance: Int) = set("tolerance", tolerance) { this.tolerance = tolerance }

    fun setUserId(userId: String) = set("userId", userId) { this.userId = userId }

    fun startSession() {
        inSession = true
        Log.i(TAG, "session started (active=$active)")
        if (active) notifyListeners(CappingLock.Unblocked)
    }

    fun stopSession() {
        inSession = false
        Log.i(TAG, "session stopped")
    }

    /** The reader chose to go on reading on this device. */
    fun continueReading() {
        Log.i(TAG, "continue reading")
        if (active && inSession) notifyListeners(CappingLock.Unblocked)
    }

    private fun set(name: String, value: Any, apply: () -> Unit) {
        apply()
        Log.i(TAG, "$name = $value")
    }

    private fun notifyListeners(lock: CappingLock) {
        listeners.toList().forEach { it.onCappingLockChanged(lock) }
    }

    companion object {
        private const val TAG = "Capping"

        @JvmStatic
        fun create(context: Context): Capping = Capping(context)
    }
}

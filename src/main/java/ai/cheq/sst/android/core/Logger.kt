package ai.cheq.sst.android.core

import android.util.Log

/**
 * The SDK's debug log; silent unless enabled (Config.debug).
 */
class Logger(private val enabled: Boolean = false, private val tag: String = "CheqSst") {
    fun isEnabled(): Boolean = enabled

    fun log(message: String) {
        if (enabled) Log.d(tag, message)
    }

    fun log(message: String, error: Throwable) {
        if (enabled) Log.d(tag, message, error)
    }
}

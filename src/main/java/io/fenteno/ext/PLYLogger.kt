package io.fenteno.ext

import android.util.Log

/**
 * The SDK's log. Messages below [Fenteno.logLevel] are dropped. [internalLog] is for the SDK's
 * own bookkeeping and is written at DEBUG unless told otherwise.
 */
object PLYLogger {
    private const val TAG = "Fenteno"

    fun d(message: String) = log(message, null, LogLevel.DEBUG)

    fun i(message: String) = log(message, null, LogLevel.INFO)

    fun w(message: String, throwable: Throwable? = null) = log(message, throwable, LogLevel.WARNING)

    fun e(message: String, throwable: Throwable? = null) = log(message, throwable, LogLevel.ERROR)

    fun internalLog(message: String, throwable: Throwable? = null, level: LogLevel = LogLevel.DEBUG) =
        log(message, throwable, level)

    fun log(message: String, throwable: Throwable? = null, level: LogLevel = LogLevel.DEBUG) {
        if (level < Fenteno.logLevel) return
        try {
            when (level) {
                LogLevel.DEBUG -> Log.d(TAG, message, throwable)
                LogLevel.INFO -> Log.i(TAG, message, throwable)
                LogLevel.WARNING -> Log.w(TAG, message, throwable)
                LogLevel.ERROR -> Log.e(TAG, message, throwable)
            }
        } catch (e: RuntimeException) {
            // android.util.Log is not available in plain JVM tests.
            println("$TAG/$level: $message" + (throwable?.let { " ($it)" } ?: ""))
        }
    }
}

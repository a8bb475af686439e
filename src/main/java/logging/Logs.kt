package logging

import timber.log.Timber

/**
 * The app's log: a tag (or an event name from timber.LogEvent) names the next message, which goes to Timber's
 * planted trees.
 */
object Logs {
    val tree = Logger
    val logger = Logger

    object Logger {
        fun tag(name: String) = Timber.tag(name)
        fun event(name: String) = Timber.tag(name)
        fun info(message: String) = Timber.i(message)
        fun debug(message: String) = Timber.d(message)
        fun d(message: String) = Timber.d(message)
        fun i(message: String) = Timber.i(message)
        fun i(t: Throwable, message: String) = Timber.i(t, message)
        fun log(message: String) = Timber.i(message)
    }
}

/** The app's log under the name the login screens use. */
typealias Logging = Logs

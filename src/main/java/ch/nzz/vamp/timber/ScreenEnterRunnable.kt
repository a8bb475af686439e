package ch.nzz.vamp.timber

import timber.log.Timber

/**
 * A deferred log line. Index 1: the screen-enter line (tag "ScreenEnter") that
 * TimberUtils.logScreenEnter posts.
 */
class ScreenEnterRunnable(private val message: String, private val index: Int) : Runnable {

    override fun run() {
        when (index) {
            1 -> Timber.tag("ScreenEnter").i(message)
            else -> Timber.i(message)
        }
    }
}

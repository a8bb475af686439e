package ch.nzz.vamp.timber

import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics
import timber.log.Timber

/**
 * Our own Timber Tree which handles things like sending crashlytics, basically treating Error and Info
 * differently than how the default system Timber would work.
 */
class VampTimberTree : Timber.Tree() {

    private val crashlytics: FirebaseCrashlytics
        get() = FirebaseCrashlytics.getInstance()

    override fun log(priority: Int, tag: String?, message: String, throwable: Throwable?) {
        // ERROR becomes a non-fatal Crashlytics exception; without a throwable, one is built from
        // "tag: message".
        if (priority == Log.ERROR) {
            if (throwable != null) {
                crashlytics.recordException(throwable)
            } else {
                val formattedMessage = if (tag != null) {
                    "$tag: $message"
                } else {
                    message
                }
                crashlytics.recordException(Exception(formattedMessage))
            }
        } else if (priority >= Log.INFO) { // INFO, WARN, ASSERT
            val formattedMessage = if (tag != null) {
                "$tag: $message"
            } else {
                message
            }
            crashlytics.log(formattedMessage)
        }
    }
}

package delegates

import android.util.Log

/**
 * Stand-in for the marketing SDK's in-app message delegates (with delegates.MoEngageInitializer; not
 * served here), which MainActivity resets on a configuration change: no in-app message is shown here,
 * so there is nothing to reset; the call is written to the Android log (tag "MoEngage").
 */
class AppDelegates private constructor() {

    fun reset() {
        Log.i("MoEngage", "In-app delegates reset (none shown here)")
    }

    companion object {
        private val current = AppDelegates()

        @JvmStatic
        fun current(): AppDelegates = current
    }
}

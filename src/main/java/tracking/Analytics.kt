package tracking

import ch.nzz.vamp.data.gson.GsonProvider

/** Screen names for the screen log: a screen's arguments as JSON. */
class Analytics(private val gsonProvider: GsonProvider) {
    fun getTracker(): ScreenTracker = ScreenTracker(gsonProvider)

    class ScreenTracker(private val gsonProvider: GsonProvider) {
        /** The arguments as JSON, or null when there are none. */
        fun screenName(arguments: Any?): String? = arguments?.let { gsonProvider.gson.toJson(it) }
    }
}

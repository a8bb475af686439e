package io.piano.android.composer

import android.content.Context
import android.util.Log
import io.piano.android.composer.listeners.EventTypeListener
import io.piano.android.composer.listeners.ExceptionListener
import io.piano.android.composer.model.ExperienceRequest
import io.piano.android.composer.model.events.EventType

/**
 * Stand-in for the Piano Composer SDK (io.piano.android:composer), which is not served here.
 * Nothing is sent: an experience request runs no experience, so no listener is called and no
 * template is shown (the request is only written to the Android log, tag "Composer"). The user
 * token is kept in memory. getInstance() works before init, like an unconfigured Composer.
 */
class Composer private constructor() {

    /** The site id and endpoints given to [init]; null before it. */
    var aid: String? = null
        private set
    var endpoint: Endpoint? = null
        private set

    /** The token set by [userToken]; null when signed out. */
    var userToken: String? = null
        private set

    fun userToken(userToken: String?): Composer = apply { this.userToken = userToken }

    /** Runs no experience: the listeners and [exceptionListener] are never called. */
    fun getExperience(
        request: ExperienceRequest,
        listeners: Collection<EventTypeListener<out EventType>>,
        exceptionListener: ExceptionListener
    ) {
        Log.d(TAG, "No experience for ${request.url} (${listeners.size} listeners)")
    }

    /** The Composer host and the API host. */
    class Endpoint(val composerHost: String, val apiHost: String) {
        companion object {
            @JvmField
            val PRODUCTION_EUROPE = Endpoint("c2-eu.piano.io", "buy-eu.piano.io")
        }
    }

    companion object {
        private const val TAG = "Composer"
        private val instance = Composer()

        @JvmStatic
        fun init(context: Context, aid: String, endpoint: Endpoint) {
            instance.aid = aid
            instance.endpoint = endpoint
        }

        @JvmStatic
        fun getInstance(): Composer = instance
    }
}

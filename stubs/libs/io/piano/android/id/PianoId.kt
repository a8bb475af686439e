package io.piano.android.id

/**
 * Stand-in for the Piano ID SDK (io.piano.android:id), which is not served here. Sign-in is not
 * rebuilt: the sign-in screen is never shown and every sign-in answers as cancelled; calls that need
 * a signed-in user fail with [PianoIdException]; nothing is sent over the network.
 */
class PianoId private constructor() {
    companion object {
        /** A client for the Piano ID service at [endpoint] for the site [aid]. */
        @JvmStatic
        fun init(endpoint: String, aid: String): PianoIdClient = PianoIdClient(endpoint, aid)
    }
}

package io.piano.android.id

import io.piano.android.id.models.PianoIdToken
import io.piano.android.id.models.PianoUserProfile

/**
 * Stand-in for the Piano ID SDK (io.piano.android:id), which is not served here. Sign-in is not
 * rebuilt: the sign-in screen is never shown and every sign-in answers as cancelled; calls that need
 * a signed-in user fail with [PianoIdException]; nothing is sent over the network.
 */
class PianoId private constructor() {
    companion object {
        private var client: PianoIdClient? = null

        /** A client for the Piano ID service at [endpoint] for the site [aid]; the statics below use it. */
        @JvmStatic
        fun init(endpoint: String, aid: String): PianoIdClient = PianoIdClient(endpoint, aid).also { client = it }

        private fun client(): PianoIdClient = checkNotNull(client) { "PianoId.init must be called first" }

        @JvmStatic
        fun signIn(): PianoIdClient.SignInContext = client().signIn()

        @JvmStatic
        fun refreshToken(refreshToken: String, callback: (Result<PianoIdToken>) -> Unit) =
            client().refreshToken(refreshToken, callback)

        @JvmStatic
        fun getUserInfo(accessToken: String, formName: String? = null, callback: (Result<PianoUserProfile>) -> Unit) =
            client().getUserInfo(accessToken, formName, callback)

        @JvmStatic
        fun signOut(accessToken: String, callback: (Result<Any>) -> Unit) = client().signOut(accessToken, callback)
    }
}

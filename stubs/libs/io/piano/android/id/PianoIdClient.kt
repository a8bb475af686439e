package io.piano.android.id

import io.piano.android.id.models.PianoIdToken
import io.piano.android.id.models.PianoUserInfo
import io.piano.android.id.models.PianoUserProfile

/**
 * Stand-in for the Piano ID client (see [PianoId]). No user is ever signed in here, so the profile
 * and token calls fail with [PianoIdException]; signing out succeeds, as there is nothing to end.
 */
class PianoIdClient internal constructor(val endpoint: String, val aid: String) {

    /** The social sign-in providers added with [with]. */
    val oAuthProviders = mutableListOf<PianoIdOAuthProvider>()

    fun with(provider: PianoIdOAuthProvider): PianoIdClient = apply { oAuthProviders.add(provider) }

    /** The input for [PianoIdAuthResultContract]. */
    fun signIn(): SignInContext = SignInContext(this)

    fun signOut(accessToken: String, callback: (Result<Any>) -> Unit) {
        callback(Result.success(Unit))
    }

    suspend fun getUserInfo(accessToken: String, formName: String? = null): PianoUserProfile = throw notSignedIn()

    fun getUserInfo(accessToken: String, formName: String?, callback: (Result<PianoUserProfile>) -> Unit) {
        callback(Result.failure(notSignedIn()))
    }

    suspend fun putUserInfo(accessToken: String, newUserInfo: PianoUserInfo): PianoUserProfile = throw notSignedIn()

    fun putUserInfo(accessToken: String, newUserInfo: PianoUserInfo, callback: (Result<PianoUserProfile>) -> Unit) {
        callback(Result.failure(notSignedIn()))
    }

    suspend fun refreshToken(refreshToken: String): PianoIdToken = throw notSignedIn()

    fun refreshToken(refreshToken: String, callback: (Result<PianoIdToken>) -> Unit) {
        callback(Result.failure(notSignedIn()))
    }

    private fun notSignedIn() = PianoIdException("Not signed in: Piano ID is not available here")

    /** One sign-in request of [client]. */
    class SignInContext internal constructor(val client: PianoIdClient) {
        /** The sign-in screen's widget ("login" or "register"). */
        var widget: String? = null
            private set

        fun widget(widget: String): SignInContext = apply { this.widget = widget }
    }
}

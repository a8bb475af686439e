package profileservice

import android.content.SharedPreferences
import io.piano.android.id.models.PianoIdToken

/** Keeps the Piano ID session (access and refresh token) in [preferences]; null means signed out. */
class PianoCredentialsRepository(private val preferences: SharedPreferences) {

    companion object {
        const val ACCESS_TOKEN = "piano_access_token"
        const val REFRESH_TOKEN = "piano_refresh_token"
    }

    fun get(): PianoIdToken? {
        val accessToken = preferences.getString(ACCESS_TOKEN, null) ?: return null
        val refreshToken = preferences.getString(REFRESH_TOKEN, null) ?: return null
        return PianoIdToken(accessToken, refreshToken)
    }

    /** Stores [token], or forgets the stored one when it is null. */
    fun save(token: PianoIdToken?) {
        preferences.edit().apply {
            if (token == null) {
                remove(ACCESS_TOKEN)
                remove(REFRESH_TOKEN)
            } else {
                putString(ACCESS_TOKEN, token.accessToken)
                putString(REFRESH_TOKEN, token.refreshToken)
            }
        }.apply()
    }
}

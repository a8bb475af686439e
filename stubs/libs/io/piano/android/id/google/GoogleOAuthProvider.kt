package io.piano.android.id.google

import io.piano.android.id.PianoIdOAuthProvider

/** Stand-in for Piano ID's Google sign-in provider (io.piano.android:id-oauth-google); see PianoId. */
class GoogleOAuthProvider : PianoIdOAuthProvider {
    override val name: String = "google"
}

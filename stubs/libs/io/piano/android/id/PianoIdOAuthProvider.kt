package io.piano.android.id

/** Stand-in for a Piano ID social sign-in provider (see [PianoId]); it only has a name. */
interface PianoIdOAuthProvider {
    val name: String
}

package io.piano.android.id

/** Stand-in for the Piano ID SDK's error type (see [PianoId]). */
class PianoIdException : RuntimeException {
    constructor() : super()
    constructor(message: String?) : super(message)
    constructor(cause: Throwable?) : super(cause)
}

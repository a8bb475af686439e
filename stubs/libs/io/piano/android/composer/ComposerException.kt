package io.piano.android.composer

/** Stand-in for the Piano Composer SDK's error type (see [Composer]). */
class ComposerException : RuntimeException {
    constructor() : super()
    constructor(message: String?) : super(message)
    constructor(cause: Throwable?) : super(cause)
}

package ch.nzz.vamp.exception

/**
 * The user's session is no longer valid; the user has to log in again.
 */
class SessionExpiredException(message: String? = null) : Exception(message)

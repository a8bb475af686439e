package ai.cheq.sst.android.core.exceptions

/**
 * Thrown when the SDK is used before `Sst.configure` has run.
 */
class NotConfiguredException(message: String) : IllegalStateException(message)

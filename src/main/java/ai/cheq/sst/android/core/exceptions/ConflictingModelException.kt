package ai.cheq.sst.android.core.exceptions

/**
 * Thrown by `Sst.configure` when two models of the configuration report under the same key.
 */
class ConflictingModelException(val key: String) :
    Exception("More than one model is configured for the key \"$key\"")

package ch.nzz.vamp.objects

/**
 * State of a load: running, done, or failed.
 */
enum class Status {
    LOADING, IDLE, ERROR
}

package ch.nzz.vamp.subdepartment

/**
 * The kind of page a subdepartment screen shows; kept in its saved state (an enum is
 * Serializable). Every page is of the generic kind so far.
 */
enum class URLType {
    Generic
}

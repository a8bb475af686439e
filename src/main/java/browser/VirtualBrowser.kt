/*
 * Immutable value pair of an optional page and optional user agent.
 */
package browser

data class VirtualBrowser
(
    val page: String? = null,
    val userAgent: String? = null
)

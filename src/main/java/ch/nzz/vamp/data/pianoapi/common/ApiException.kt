/*
 * Runtime exception that carries a numeric code alongside its message.
 */
package ch.nzz.vamp.data.pianoapi.common

class ApiException(
    val code: Int,
    message: String,
    errors: Map<*, *>
) : RuntimeException(message)

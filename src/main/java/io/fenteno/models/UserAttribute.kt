/*
 * Serializable pair of a key and a type string, both nullable.
 */
package io.fenteno.models

import kotlinx.serialization.Serializable

@Serializable
data class UserAttribute(
    val key: String? = null,
    val type: String? = null
)

/*
 * Serializable selection control holding its options, default choices, linked user attribute and
 * selection cap.
 */
package io.fenteno.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Absent keys decode to null, or to UNIQUE for type.
 */
@Serializable
data class Select(
    val id: String? = null,
    val type: SelectType = SelectType.UNIQUE,
    val options: List<SelectOption>? = null,
    val default: List<String>? = null,
    @SerialName("user_attribute")
    val userAttribute: UserAttribute? = null,
    @SerialName("max_selectable")
    val maxSelectable: Int? = null
)

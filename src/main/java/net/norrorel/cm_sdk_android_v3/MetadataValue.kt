/*
 * Holds a metadata value that is either a string or an int, serialized with a "string" or "int"
 * type tag, and readable in either form.
 */
package net.norrorel.cm_sdk_android_v3

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Keep
sealed class MetadataValue() {
    abstract val stringValue: String?
    abstract val intValue: Int?

    @Serializable
    @SerialName("string")
    data class StringValue(
        val value: String
    ) : MetadataValue() {
        override val stringValue: String = value
        // Null unless the text parses as a whole number, so "42" gives 42 but "4.2" gives null.
        override val intValue: Int? = value.toIntOrNull()
    }

    @Serializable
    @SerialName("int")
    data class IntValue(
        val value: Int
    ) : MetadataValue() {
        override val stringValue: String = value.toString()
        override val intValue: Int = value
    }
}

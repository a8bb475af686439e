/*
 * Wraps a user attribute as one of ten typed, serializable cases, each holding a single value or a
 * list. Callers read the payload through value(), whose return type on the base class is Any?, and
 * read its kind through type(), which maps each case to a PLYUserAttributeType constant. The date
 * and instant cases keep their raw string and parse it on every value() call, so the stored text
 * is serialized unchanged.
 */
package io.fenteno.storage.userData

import io.fenteno.views.toDate
import java.time.Instant
import java.util.Date
import kotlinx.serialization.Serializable

/**
 * Because the class is sealed and serializable, kotlinx.serialization records which subclass a
 * value is, so a decoded attribute comes back as the same case.
 */
@Serializable
sealed class PLYUserAttributeValue {
    @Serializable
    data class StringValue(val value: String) : PLYUserAttributeValue() {
        override fun value(): String = value
    }

    @Serializable
    data class BooleanValue(val value: Boolean) : PLYUserAttributeValue() {
        override fun value(): Boolean = value
    }

    @Serializable
    data class IntValue(val value: Int) : PLYUserAttributeValue() {
        override fun value(): Int = value
    }

    @Serializable
    data class FloatValue(val value: Float) : PLYUserAttributeValue() {
        override fun value(): Float = value
    }

    @Serializable
    data class DateValue(val value: String) : PLYUserAttributeValue() {
        /**
         * The string is parsed on each call, and the Date? return type lets the result be null, so
         * callers must handle a missing date.
         */
        override fun value(): Date? {
            return value.toDate()
        }
    }

    @Serializable
    data class InstantValue(val value: String) : PLYUserAttributeValue() {
        // Falls back to the raw string when it cannot be parsed as an Instant.
        override fun value(): Any {
            return try {
                Instant.parse(value)
            } catch (e: Exception) {
                value
            }
        }
    }

    @Serializable
    data class StringArrayValue(val value: List<String>) : PLYUserAttributeValue() {
        override fun value(): List<String> = value
    }

    @Serializable
    data class IntArrayValue(val value: List<Int>) : PLYUserAttributeValue() {
        override fun value(): List<Int> = value
    }

    @Serializable
    data class FloatArrayValue(val value: List<Float>) : PLYUserAttributeValue() {
        override fun value(): List<Float> = value
    }

    @Serializable
    data class BooleanArrayValue(val value: List<Boolean>) : PLYUserAttributeValue() {
        override fun value(): List<Boolean> = value
    }

    abstract fun value(): Any?

    fun type(): PLYUserAttributeType {
        // This when has no else branch, so it compiles only while every sealed subclass is listed
        // here. A new case needs its own branch and a matching PLYUserAttributeType.
        return when (this) {
            is StringValue -> PLYUserAttributeType.STRING
            is BooleanValue -> PLYUserAttributeType.BOOLEAN
            is IntValue -> PLYUserAttributeType.INT
            is FloatValue -> PLYUserAttributeType.FLOAT
            is DateValue -> PLYUserAttributeType.DATE
            is InstantValue -> PLYUserAttributeType.INSTANT
            is StringArrayValue -> PLYUserAttributeType.STRING_ARRAY
            is IntArrayValue -> PLYUserAttributeType.INT_ARRAY
            is FloatArrayValue -> PLYUserAttributeType.FLOAT_ARRAY
            is BooleanArrayValue -> PLYUserAttributeType.BOOLEAN_ARRAY
        }
    }
}

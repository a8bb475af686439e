package io.fenteno.storage.userData

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/** Who set or removed a user attribute. */
@Serializable
enum class PLYUserAttributeSource {
    CLIENT, FENTENO;

    companion object {
        /** The enum's serializer, built on demand (AttributeSourceSupplier). */
        @JvmStatic
        fun createLazyValue(): KSerializer<PLYUserAttributeSource> = serializer()
    }
}

/** The type of a user attribute's value (see PLYUserAttributeValue.type()). */
@Serializable
enum class PLYUserAttributeType {
    STRING, BOOLEAN, INT, FLOAT, DATE, INSTANT, STRING_ARRAY, INT_ARRAY, FLOAT_ARRAY, BOOLEAN_ARRAY;

    companion object {
        /** The enum's serializer, built on demand (AttributeTypeSupplier). */
        @JvmStatic
        fun createLazyValue(): KSerializer<PLYUserAttributeType> = serializer()
    }
}

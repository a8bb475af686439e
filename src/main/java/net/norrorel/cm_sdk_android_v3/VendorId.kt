package net.norrorel.cm_sdk_android_v3

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonPrimitive

/** Id of a vendor or purpose; the CMP sends it either as a number or as a string. */
data class VendorId(val value: String) {
    override fun toString(): String = value
}

/** Reads a [VendorId] from a JSON number or string and writes it back as a string. */
object VendorIdSerializer : KSerializer<VendorId> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("net.norrorel.cm_sdk_android_v3.VendorId", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: VendorId) {
        encoder.encodeString(value.value)
    }

    override fun deserialize(decoder: Decoder): VendorId {
        if (decoder is JsonDecoder) {
            val primitive: JsonPrimitive = decoder.decodeJsonElement().jsonPrimitive
            return VendorId(primitive.content)
        }
        return VendorId(decoder.decodeString())
    }
}

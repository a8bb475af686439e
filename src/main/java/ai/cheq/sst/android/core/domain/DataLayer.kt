/*
 * Holds the models plus a named map of raw JSON fragments. It converts to and from a JSON object
 * in which the "__mobileData" key carries the models and the other key, named after the data
 * layer, carries the map. The custom Serializer and Deserializer are attached by annotation and
 * fill or read the private fields directly. The private no-arg constructor exists so the
 * deserializer can start empty. Map values are JSON text both ways:
 * {"__mobileData":{...},"dl":{"a":1}} reads into name "dl" and map {"a" to "1"}, and writes back
 * the same shape.
 */
package ai.cheq.sst.android.core.domain

import ai.cheq.sst.android.core.models.Models

import com.fasterxml.jackson.annotation.JsonAutoDetect
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.SerializerProvider
import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import com.fasterxml.jackson.databind.annotation.JsonSerialize
import com.fasterxml.jackson.databind.deser.std.StdDeserializer
import com.fasterxml.jackson.databind.ser.std.StdSerializer

import java.io.IOException

@JsonAutoDetect(
    getterVisibility = JsonAutoDetect.Visibility.NONE,
    setterVisibility = JsonAutoDetect.Visibility.NONE,
    fieldVisibility = JsonAutoDetect.Visibility.NONE,
    isGetterVisibility = JsonAutoDetect.Visibility.NONE,
    creatorVisibility = JsonAutoDetect.Visibility.NONE
)
@JsonDeserialize(using = DataLayer.Deserializer::class)
@JsonSerialize(using = DataLayer.Serializer::class)
class DataLayer private constructor() {
    /**
     * Assigned only by the internal constructor or the deserializer, and public code can only read
     * it.
     */
    var mobileData: Models.Data? = null
        private set
    /**
     * The key under which the map is written and read back, and it is not exposed outside the
     * class.
     */
    private var dataLayerName: String? = null
    var dataLayer: Map<String, String>? = null
        private set

    internal constructor(models: Models.Data?, dataLayerName: String, dataLayer: Map<String, String>) : this() {
        this.mobileData = models
        this.dataLayerName = dataLayerName
        this.dataLayer = dataLayer
    }

    class Deserializer : StdDeserializer<DataLayer>(DataLayer::class.java) {
        @Throws(IOException::class)
        override fun deserialize(p: JsonParser?, ctxt: DeserializationContext?): DataLayer {
            // Starts with all three properties null. A null parser, codec or context returns this
            // empty instance instead of throwing.
            val dataLayer = DataLayer()
            p?.run {
                if (codec == null || ctxt == null) return@run
                // If the parser sits on a field name, step to its value so that readTree reads the
                // whole object rather than stopping at the name.
                if (currentToken == JsonToken.FIELD_NAME) nextToken()

                val node: JsonNode? = codec.readTree(p)
                node?.run {
                    // "__mobileData" holds the models; any other key is the data layer's name
                    fields()?.forEach {
                        if (it.key == "__mobileData") {
                            dataLayer.mobileData = ctxt.readValue(
                                node[it.key].traverse(codec),
                                Models.Data::class.java
                            )
                        } else {
                            // Every key other than "__mobileData" overwrites both name and map, so
                            // with several such keys the last one read wins.
                            dataLayer.dataLayerName = it.key
                            val jsonNode = node[it.key]
                            // Each inner value keeps its JSON text: a number 1 becomes "1", a
                            // string x becomes "\"x\"" with its quotes, and nested objects stay
                            // serialized.
                            dataLayer.dataLayer = jsonNode.fields().asSequence().associate { innerIt ->
                                innerIt.key to jsonNode[innerIt.key].toString()
                            }
                        }
                    }
                }
            }
            return dataLayer
        }
    }

    class Serializer : StdSerializer<DataLayer>(DataLayer::class.java, false) {
        @Throws(IOException::class)
        override fun serialize(value: DataLayer?, gen: JsonGenerator?, provider: SerializerProvider?) {
            // A null value still produces an empty object "{}".
            gen!!.writeStartObject()
            value?.run {
                mobileData?.run {
                    gen.writeFieldName("__mobileData")
                    gen.writeObject(this)
                }
                dataLayer?.run {
                    // A null or empty map is skipped entirely, so the data-layer name is not
                    // written either.
                    if (!isNullOrEmpty()) {
                        gen.writeFieldName(dataLayerName)
                        gen.run {
                            writeStartObject()
                            forEach {
                                writeFieldName(it.key)
                                // Values go out verbatim, without quoting or checks, mirroring how
                                // the deserializer captured them; each must already be valid JSON.
                                writeRawValue(it.value)
                            }
                            writeEndObject()
                        }
                    }
                }
            }
            gen.writeEndObject()
        }
    }
}

/*
 * Converts Resource to and from a JSON object with the same five keys as the DTO form: rid, aid,
 * name, description and image_url. fromJson notes each key found by clearing one bit of a mask. It
 * then builds the object directly when nothing is missing, or through the cached synthetic
 * defaults constructor so that absent keys fall back to Resource's declared defaults. toJson
 * always emits the five keys in the same order.
 */
package ch.nzz.vamp.data.pianoapi.anon.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ResourceJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Resource>() {
    /**
     * JSON names must match these strings exactly; their positions 0 to 4 correspond to mask bits
     * 0 to 4.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("rid", "aid", "name", "description", "image_url")

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "rid")

    /**
     * Filled on the first fromJson call that has a missing key, and then reused.
     */
    @Volatile
    private var constructorRef: Constructor<Resource>? = null

    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("Resource").append(')')
    }

    override fun fromJson(reader: JsonReader): Resource {
        var rid: String? = null
        var aid: String? = null
        var name: String? = null
        var description: String? = null
        var imageUrl: String? = null
        // A cleared bit means the key was read. Example: an object holding only aid and image_url
        // clears bits 1 and 4, giving 0xffffffed.
        var mask0: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                // If a key repeats, the later value overwrites the earlier one; its bit is already
                // clear and stays clear.
                0 -> mask0 = mask0 and 0xfffffffe.toInt()
                    .also {
                        rid = stringAdapter.fromJson(reader)
                    }
                1 -> mask0 = mask0 and 0xfffffffd.toInt()
                    .also {
                        aid = stringAdapter.fromJson(reader)
                    }
                2 -> mask0 = mask0 and 0xfffffffb.toInt()
                    .also {
                        name = stringAdapter.fromJson(reader)
                    }
                3 -> mask0 = mask0 and 0xfffffff7.toInt()
                    .also {
                        description = stringAdapter.fromJson(reader)
                    }
                4 -> mask0 = mask0 and 0xffffffef.toInt()
                    .also {
                        imageUrl = stringAdapter.fromJson(reader)
                    }
                else -> {
                }
            }
        }
        reader.endObject()
        // 0xffffffe0 is -1 with its five lowest bits cleared, so equality means every key was
        // present.
        return if (mask0 == 0xffffffe0.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            Resource(
                rid = rid,
                aid = aid,
                name = name,
                description = description,
                imageUrl = imageUrl
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val localConstructor: Constructor<Resource> = this.constructorRef ?:
            Resource::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The parameter types looked up above must match the synthetic signature exactly: five
            // Strings, a primitive int mask and the marker type.
            localConstructor.newInstance(
                rid,
                aid,
                name,
                description,
                imageUrl,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: Resource?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Whether null properties appear in the output depends on the writer's serializeNulls
        // setting.
        writer.beginObject()
        writer.name("rid")
        stringAdapter.toJson(writer, value.rid)
        writer.name("aid")
        stringAdapter.toJson(writer, value.aid)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("description")
        stringAdapter.toJson(writer, value.description)
        writer.name("image_url")
        stringAdapter.toJson(writer, value.imageUrl)
        writer.endObject()
    }
}

/*
 * Reads and writes ResourceDto as a JSON object with the keys rid, aid, name, description and
 * image_url, all through one nullable String adapter. fromJson records the keys it saw in a bit
 * mask. If all five appeared, it calls the plain constructor. Otherwise it calls Kotlin's
 * synthetic defaults constructor, looked up by reflection and cached, so that missing keys take
 * the class's own defaults.
 */
package ch.nzz.vamp.data.pianoapi.anon.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ResourceDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ResourceDto>() {
    /**
     * The index of a match (rid 0 through image_url 4) picks both the when branch and the mask bit
     * that branch clears.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("rid", "aid", "name", "description", "image_url")

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "rid")

    @Volatile
    private var constructorRef: Constructor<ResourceDto>? = null

    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("ResourceDto").append(')')
    }

    override fun fromJson(reader: JsonReader): ResourceDto {
        var rid: String? = null
        var aid: String? = null
        var name: String? = null
        var description: String? = null
        var imageUrl: String? = null
        // Every bit set means no key has been seen yet, and a set low bit asks for that
        // parameter's default. Example: with only rid and name present, the mask ends as
        // 0xfffffffa.
        var mask0: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                // The .also binds to the constant, so the value is read as a side effect while the
                // AND is computed. A key present with a JSON null still clears its bit, so null is
                // used instead of the default.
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
        // This matches only when bits 0 to 4 are all cleared. An empty object leaves -1 and goes
        // to the reflective branch.
        return if (mask0 == 0xffffffe0.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            ResourceDto(
                rid = rid,
                aid = aid,
                name = name,
                description = description,
                imageUrl = imageUrl
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val localConstructor: Constructor<ResourceDto> = this.constructorRef ?:
            ResourceDto::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The mask tells the constructor which of the five arguments to replace with defaults;
            // the trailing null fills the marker slot.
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

    override fun toJson(writer: JsonWriter, value: ResourceDto?) {
        // A null input throws instead of being written as JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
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

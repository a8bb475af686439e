/*
 * Converts Source to and from a JSON object with the keys type and source_names. The first key is
 * read through a nullable String adapter and the second through a nullable List<String> adapter.
 * fromJson clears one mask bit per key found. It then calls the plain constructor when both keys
 * appear, or else the cached reflective defaults constructor.
 */
package ch.nzz.vamp.data.pianoapi.anon.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SourceJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Source>() {
    private val options: JsonReader.Options = JsonReader.Options.of("type", "source_names")

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "type")

    /**
     * List<String> is described with Types.newParameterizedType because a generic type has no
     * Class of its own.
     */
    private val listOfStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
            "sourceNames")

    @Volatile
    private var constructorRef: Constructor<Source>? = null

    override fun toString(): String = buildString(28) {
        append("GeneratedJsonAdapter(").append("Source").append(')')
    }

    override fun fromJson(reader: JsonReader): Source {
        var type: String? = null
        var sourceNames: List<String>? = null
        // Bit 0 stands for type and bit 1 for source_names; with both cleared the mask is
        // 0xfffffffc.
        var mask0: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> mask0 = mask0 and 0xfffffffe.toInt()
                    .also {
                        type = stringAdapter.fromJson(reader)
                    }
                // A repeated source_names key replaces the whole earlier list instead of adding to
                // it.
                1 -> mask0 = mask0 and 0xfffffffd.toInt()
                    .also {
                        sourceNames = listOfStringAdapter.fromJson(reader)
                    }
                else -> {
                }
            }
        }
        reader.endObject()
        // Both defaults in Source are null, so for the same input either branch yields an equal
        // object.
        return if (mask0 == 0xfffffffc.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            Source(
                type = type,
                sourceNames = sourceNames
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val localConstructor: Constructor<Source> = this.constructorRef ?:
            Source::class.java.getDeclaredConstructor(String::class.java, List::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it }
            // Arguments are the two values, the mask and null for the marker parameter.
            localConstructor.newInstance(
                type,
                sourceNames,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: Source?) {
        // A null input throws; callers wanting JSON null must wrap the adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.name("source_names")
        listOfStringAdapter.toJson(writer, value.sourceNames)
        writer.endObject()
    }
}

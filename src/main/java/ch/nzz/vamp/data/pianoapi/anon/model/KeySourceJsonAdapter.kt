/*
 * Converts KeySource to and from a JSON object with the names "key" and "key_sources", and hands
 * each value to a nullable adapter taken from the supplied Moshi instance. fromJson tracks which
 * names it saw in a bit mask. It uses the plain constructor only when both names appeared;
 * otherwise it calls a reflective defaults constructor that is cached in constructorRef.
 */
package ch.nzz.vamp.data.pianoapi.anon.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

public class KeySourceJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<KeySource>() {
    private val options: JsonReader.Options = JsonReader.Options.of("key", "key_sources")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "key")

    private val nullableListOfSourceAdapter: JsonAdapter<List<Source>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, Source::class.java),
            emptySet(), "keySources")

    @Volatile
    private var constructorRef: Constructor<KeySource>? = null

    public override fun toString(): String = "GeneratedJsonAdapter(KeySource)"

    public override fun fromJson(reader: JsonReader): KeySource {
        var mask0 = -1
        var key: String? = null
        var keySources: List<Source>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    key = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0001.inv()
                }
                1 -> {
                    keySources = nullableListOfSourceAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0002.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Seeing both names leaves mask0 equal to ~0x3, so the plain constructor runs. An object
        // holding only "key" leaves ~0x1 with bit 1 still set, so keySources takes its declared
        // default. A name given as JSON null still clears its bit and passes null explicitly.
        return if (mask0 == 0x0003.inv()) {
            KeySource(
                key = key,
                keySources = keySources
            )
        } else {
            // The types must match KeySource's constructor parameters in order, followed by the
            // int mask and DefaultConstructorMarker. Reordering KeySource's properties makes this
            // lookup throw NoSuchMethodException.
            val localConstructor = constructorRef ?:
                KeySource::class.java.getDeclaredConstructor(String::class.java, List::class.java,
                Int::class.javaPrimitiveType, DefaultConstructorMarker::class.java).also {
                        constructorRef = it
                    }
            localConstructor.newInstance(
                key,
                keySources,
                mask0,
                null,
            )
        }
    }

    public override fun toJson(writer: JsonWriter, value: KeySource?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("key")
        nullableStringAdapter.toJson(writer, value.key)
        writer.name("key_sources")
        nullableListOfSourceAdapter.toJson(writer, value.keySources)
        writer.endObject()
    }
}

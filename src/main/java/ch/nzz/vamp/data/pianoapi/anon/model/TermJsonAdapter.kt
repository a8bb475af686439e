/*
 * Reads and writes Term values as JSON through Moshi. The seven known keys may come in any order,
 * and unknown keys are skipped. Each known key is decoded by a String, Resource or Date adapter
 * and clears its bit in a mask. When every key was seen the plain constructor runs. Otherwise the
 * synthetic defaults constructor is found by reflection once, cached, and given the mask so absent
 * properties take their defaults. toJson writes all seven keys in a fixed order.
 */
package ch.nzz.vamp.data.pianoapi.anon.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor
import java.util.Date

class TermJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Term>() {
    /**
     * The list order defines the selectName index and the mask bit for each key, so adding or
     * moving a name means updating both the when branches and the final mask check.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("term_id", "aid",
        "resource", "type", "name", "description", "create_date")

    /**
     * Five properties share this String adapter: term_id, aid, type, name and description.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "termId")

    private val resourceAdapter: JsonAdapter<Resource> = moshi.adapter(Resource::class.java,
        emptySet(), "resource")

    /**
     * This lookup runs at construction, so the given Moshi instance must be able to produce a Date
     * adapter.
     */
    private val createDateAdapter: JsonAdapter<Date> = moshi.adapter(Date::class.java,
        emptySet(), "createDate")

    /**
     * Holds the reflected constructor after the first partial object; volatile publishes it across
     * threads, and a concurrent miss just looks it up again.
     */
    @Volatile
    private var constructorRef: Constructor<Term>? = null

    /**
     * The capacity of 26 matches the length of GeneratedJsonAdapter(Term).
     */
    override fun toString(): String = buildString(26) {
            append("GeneratedJsonAdapter(").append("Term").append(')')
        }

    override fun fromJson(reader: JsonReader): Term {
        var termId: String? = null
        var aid: String? = null
        var resource: Resource? = null
        var type: String? = null
        var name: String? = null
        var description: String? = null
        var createDate: Date? = null
        // Every bit starts set; option n clears bit n, so value 1 is term_id and value 64 is
        // create_date.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    termId = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    aid = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    resource = resourceAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    type = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    name = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 16.inv()
                }
                5 -> {
                    description = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 32.inv()
                }
                6 -> {
                    createDate = createDateAdapter.fromJson(reader)
                    mask0 = mask0 and 64.inv()
                }
            }
        }
        reader.endObject()
        // Seven fields use the low seven bits: 0xffffff80 means all were read. If only description
        // is missing, bit 5 stays set and mask0 is 0xffffffa0, so the reflective branch defaults
        // description.
        if (mask0 == 0xffffff80.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return Term(termId, aid, resource, type, name, description, createDate)
        } else {
            // At least one parameter is not set, use the synthetic constructor with the default mask
            val localConstructor: Constructor<Term> =
                this.constructorRef ?:
                Term::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                    Resource::class.java, String::class.java, String::class.java,
                    String::class.java, Date::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.constructorRef = it
                    }
            // The values are passed in parameter order, followed by the mask and a null for the
            // marker parameter.
            return localConstructor.newInstance(
                termId,
                aid,
                resource,
                type,
                name,
                description,
                createDate,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: Term?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Emits all seven keys in declaration order whatever their values, leaving null handling
        // to the nested adapters and the writer.
        writer.beginObject()
        writer.name("term_id")
        stringAdapter.toJson(writer, value_.termId)

        writer.name("aid")
        stringAdapter.toJson(writer, value_.aid)

        writer.name("resource")
        resourceAdapter.toJson(writer, value_.resource)

        writer.name("type")
        stringAdapter.toJson(writer, value_.type)

        writer.name("name")
        stringAdapter.toJson(writer, value_.name)

        writer.name("description")
        stringAdapter.toJson(writer, value_.description)

        writer.name("create_date")
        createDateAdapter.toJson(writer, value_.createDate)

        writer.endObject()
    }
}

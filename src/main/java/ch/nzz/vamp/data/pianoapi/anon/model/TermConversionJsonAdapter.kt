/*
 * Reads and writes TermConversion values as JSON through Moshi. Keys may arrive in any order, and
 * unknown keys are skipped. Each known key is decoded by a nested String, Term, AccessDTO or Date
 * adapter and clears its bit in a mask. With all six keys present the normal constructor runs.
 * Otherwise a cached reflective call to the synthetic defaults constructor lets the missing fields
 * fall back to their defaults. toJson emits the six keys in declaration order.
 */
package ch.nzz.vamp.data.pianoapi.anon.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor
import java.util.Date

class TermConversionJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TermConversion>() {
    /**
     * Positions 0 to 5 in this list are the selectName results handled below and also the bit
     * numbers used in mask0.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("term_conversion_id",
        "term", "type", "aid", "user_access", "create_date")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "termConversionId")

    private val termAdapter: JsonAdapter<Term> = moshi.adapter(Term::class.java,
        emptySet(), "term")

    private val userAccessAdapter: JsonAdapter<AccessDTO> = moshi.adapter(AccessDTO::class.java,
        emptySet(), "userAccess")

    /**
     * Adapter lookups run when this adapter is built, so the Moshi instance must already be able
     * to handle Date at that point.
     */
    private val createDateAdapter: JsonAdapter<Date> = moshi.adapter(Date::class.java,
        emptySet(), "createDate")

    @Volatile
    private var constructorRef: Constructor<TermConversion>? = null

    /**
     * The capacity of 36 is the length of GeneratedJsonAdapter(TermConversion).
     */
    override fun toString(): String = buildString(36) {
            append("GeneratedJsonAdapter(").append("TermConversion").append(')')
        }

    override fun fromJson(reader: JsonReader): TermConversion {
        var termConversionId: String? = null
        var term: Term? = null
        var type: String? = null
        var aid: String? = null
        var userAccess: AccessDTO? = null
        var createDate: Date? = null
        // Starts with all bits set; reading option n clears bit n, from value 1 for
        // term_conversion_id up to value 32 for create_date.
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
                    termConversionId = stringAdapter.fromJson(reader)
                    // The bit records only that the key was present; a null value still clears it,
                    // so it overrides the default.
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    term = termAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    type = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    aid = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    userAccess = userAccessAdapter.fromJson(reader)
                    mask0 = mask0 and 16.inv()
                }
                5 -> {
                    createDate = createDateAdapter.fromJson(reader)
                    mask0 = mask0 and 32.inv()
                }
            }
        }
        reader.endObject()
        // Six fields use the low six bits, giving 0xffffffc0 when every key was read; a body with
        // only term_conversion_id and term leaves 0xfffffffc, so type, aid, user_access and
        // create_date come from defaults.
        if (mask0 == 0xffffffc0.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return TermConversion(termConversionId, term, type, aid, userAccess, createDate)
        } else {
            // At least one parameter is not set, use the synthetic constructor with the default mask
            val localConstructor: Constructor<TermConversion> =
                this.constructorRef ?:
                TermConversion::class.java.getDeclaredConstructor(String::class.java, Term::class.java,
                    String::class.java, String::class.java, AccessDTO::class.java, Date::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.constructorRef = it
                    }
            // The arguments follow the constructor's parameter order, then come the mask and a
            // null for the marker parameter.
            return localConstructor.newInstance(
                termConversionId,
                term,
                type,
                aid,
                userAccess,
                createDate,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: TermConversion?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Writes every property in declaration order and passes null values straight to the nested
        // adapters.
        writer.beginObject()
        writer.name("term_conversion_id")
        stringAdapter.toJson(writer, value_.termConversionId)

        writer.name("term")
        termAdapter.toJson(writer, value_.term)

        writer.name("type")
        stringAdapter.toJson(writer, value_.type)

        writer.name("aid")
        stringAdapter.toJson(writer, value_.aid)

        writer.name("user_access")
        userAccessAdapter.toJson(writer, value_.userAccess)

        writer.name("create_date")
        createDateAdapter.toJson(writer, value_.createDate)

        writer.endObject()
    }
}

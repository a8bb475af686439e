/*
 * Serializes ConsentModel to a JSON object with six snake_case keys and parses it back, all
 * through a single String adapter. fromJson accepts keys in any order, skips unknown ones and
 * records each known key in a bitmask. That mask decides whether the plain constructor or the
 * cached reflective defaults constructor builds the result. toJson refuses a null object and
 * writes the six keys in the order of the options list.
 */
package ch.nzz.vamp.data.pianoapi.anon.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ConsentModelJsonAdapter(moshi: Moshi) : JsonAdapter<ConsentModel>() {
    /**
     * The indices 0 to 5 from selectName follow this list and select both the branch and the bit
     * cleared in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("consent_pub_id",
        "display_text", "field_name", "field_id", "sort_order", "checked")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "consentPubId")

    @Volatile
    private var constructorRef: Constructor<ConsentModel>? = null

    /**
     * 34 = 21 + 12 + 1 characters.
     */
    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("ConsentModel").append(')')
    }

    override fun toJson(writer: JsonWriter, value_: ConsentModel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("consent_pub_id")
        stringAdapter.toJson(writer, value_.consentPubId)
        writer.name("display_text")
        stringAdapter.toJson(writer, value_.displayText)
        writer.name("field_name")
        stringAdapter.toJson(writer, value_.fieldName)
        writer.name("field_id")
        stringAdapter.toJson(writer, value_.fieldId)
        writer.name("sort_order")
        stringAdapter.toJson(writer, value_.sortOrder)
        writer.name("checked")
        stringAdapter.toJson(writer, value_.checked)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): ConsentModel {
        reader.beginObject()
        // Six bits cover the six keys, and seeing all of them clears bits 0 to 5, giving
        // 0xffffffc0. If only checked is missing, bit 5 (0x20) stays set, so mask0 is 0xffffffe0
        // and the else branch passes it to the defaults constructor.
        var mask0 = -1
        var consentPubId: String? = null
        var displayText: String? = null
        var fieldName: String? = null
        var fieldId: String? = null
        var sortOrder: String? = null
        var checked: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    consentPubId = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    displayText = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    fieldName = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    fieldId = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    sortOrder = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    checked = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
            }
        }
        reader.endObject()
        return if (mask0 == 0xffffffc0.toInt()) {
            ConsentModel(
                consentPubId = consentPubId,
                displayText = displayText,
                fieldName = fieldName,
                fieldId = fieldId,
                sortOrder = sortOrder,
                checked = checked
            )
        } else {
            // The parameter list is the six String properties followed by the int mask and the
            // marker type. The constructor found is kept in constructorRef for later calls.
            val localConstructor: Constructor<ConsentModel> = this.constructorRef ?:
                ConsentModel::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it
                }
            // The trailing null fills the marker parameter, which exists only to give this
            // constructor a distinct signature.
            localConstructor.newInstance(
                consentPubId,
                displayText,
                fieldName,
                fieldId,
                sortOrder,
                checked,
                mask0,
                null
            )
        }
    }
}

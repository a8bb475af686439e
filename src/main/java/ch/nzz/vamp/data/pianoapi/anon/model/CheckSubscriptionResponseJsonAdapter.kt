/*
 * Turns CheckSubscriptionResponse into a JSON object with the keys type, user_token and term_id
 * and back again, all three through one shared String adapter. fromJson notes in a bitmask which
 * keys it met. It builds the object directly when all three were present, and otherwise through
 * the defaults constructor found by reflection.
 */
package ch.nzz.vamp.data.pianoapi.anon.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CheckSubscriptionResponseJsonAdapter(moshi: Moshi) :
        JsonAdapter<CheckSubscriptionResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("type", "user_token",
        "term_id")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "type")

    @Volatile
    private var constructorRef: Constructor<CheckSubscriptionResponse>? = null

    /**
     * 47 is the exact length: 21 + 25 + 1.
     */
    override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(").append("CheckSubscriptionResponse").append(')')
    }

    /**
     * Null properties are still handed to the writer. Whether they appear as JSON null depends on
     * the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: CheckSubscriptionResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("user_token")
        stringAdapter.toJson(writer, value_.userToken)
        writer.name("term_id")
        stringAdapter.toJson(writer, value_.termId)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): CheckSubscriptionResponse {
        reader.beginObject()
        var type: String? = null
        var userToken: String? = null
        var termId: String? = null
        // Bits 0 to 2 stand for type, user_token and term_id. A duplicate key overwrites the local
        // and clears the same bit again. With only term_id present, mask0 is 0xfffffffb, so the
        // else branch runs.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    type = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    userToken = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    termId = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
            }
        }
        reader.endObject()
        return if (mask0 == 0xfffffff8.toInt()) {
            CheckSubscriptionResponse(
                type = type,
                userToken = userToken,
                termId = termId
            )
        } else {
            val localConstructor: Constructor<CheckSubscriptionResponse> = this.constructorRef ?:
                CheckSubscriptionResponse::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it
                }
            localConstructor.newInstance(
                type,
                userToken,
                termId,
                mask0,
                null
            )
        }
    }
}

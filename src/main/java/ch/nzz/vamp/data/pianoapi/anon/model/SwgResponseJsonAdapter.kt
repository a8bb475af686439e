/*
 * Converts SwgResponse to and from a JSON object with the keys subscriptionToken, detail and
 * products. The two strings share one nullable String adapter and the list uses a nullable
 * List<String> adapter. fromJson records the keys it read in a bit mask. If all three are present
 * it constructs directly, and otherwise it uses the reflectively found defaults constructor cached
 * in constructorRef.
 */
package ch.nzz.vamp.data.pianoapi.anon.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SwgResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SwgResponse>() {
    /**
     * Keys match exactly and case-sensitively, so subscriptionToken is expected in camel case,
     * unlike snake_case names elsewhere.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("subscriptionToken", "detail", "products")

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "subscriptionToken")

    private val listOfStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
            "products")

    @Volatile
    private var constructorRef: Constructor<SwgResponse>? = null

    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("SwgResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): SwgResponse {
        var subscriptionToken: String? = null
        var detail: String? = null
        var products: List<String>? = null
        // Bits 0, 1 and 2 map to subscriptionToken, detail and products. Example: a body with only
        // products clears bit 2, giving 0xfffffffb, so the reflective branch fills the other two
        // from defaults.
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
                        subscriptionToken = stringAdapter.fromJson(reader)
                    }
                1 -> mask0 = mask0 and 0xfffffffd.toInt()
                    .also {
                        detail = stringAdapter.fromJson(reader)
                    }
                2 -> mask0 = mask0 and 0xfffffffb.toInt()
                    .also {
                        // A products key whose value is JSON null still clears bit 2, so the list
                        // stays null rather than taking its default.
                        products = listOfStringAdapter.fromJson(reader)
                    }
                else -> {
                }
            }
        }
        reader.endObject()
        // 0xfffffff8 is -1 with bits 0 to 2 cleared, reached only when all three keys were read.
        return if (mask0 == 0xfffffff8.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            SwgResponse(
                subscriptionToken = subscriptionToken,
                detail = detail,
                products = products
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val localConstructor: Constructor<SwgResponse> = this.constructorRef ?:
            SwgResponse::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
            // The mask marks which of the three values the constructor should replace with
            // defaults; null fills the marker slot.
            localConstructor.newInstance(
                subscriptionToken,
                detail,
                products,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: SwgResponse?) {
        // Null input throws instead of producing JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("subscriptionToken")
        stringAdapter.toJson(writer, value.subscriptionToken)
        writer.name("detail")
        stringAdapter.toJson(writer, value.detail)
        writer.name("products")
        listOfStringAdapter.toJson(writer, value.products)
        // Closing the object ends output at the three keys, always written in this order.
        writer.endObject()
    }
}

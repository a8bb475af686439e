/*
 * Converts between JSON objects and PasswordlessPurchaseCompleteResult for Moshi. Four value
 * adapters cover strings, the nested Resource, a boxed Boolean and a list of boxed Integers.
 * fromJson reads each known key into a local and clears its bit in an eight-bit mask, and the
 * final mask picks direct construction or the cached Kotlin defaults constructor. toJson writes
 * the eight keys back in options order.
 */
package ch.nzz.vamp.data.pianoapi.anon.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PasswordlessPurchaseCompleteResultJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PasswordlessPurchaseCompleteResult>() {
    /**
     * Indexes 0 to 7 here map to the when branches and to mask bits 0x1 through 0x80, so
     * reordering or inserting a name must update all three together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "oid",
        "url",
        "resource",
        "show_offer_params",
        "type",
        "process_id",
        "polling_enabled",
        "polling_timeouts",
    )

    /**
     * Reused for oid, url, showOfferParams, type and processId.
     */
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "oid")

    private val resourceAdapter: JsonAdapter<Resource?> =
        moshi.adapter(Resource::class.java, emptySet(), "resource")

    /**
     * Boxed Boolean so that the nullable pollingEnabled can be null.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "pollingEnabled")

    /**
     * Builds the parameterized type List<Integer> so that each element is decoded as a boxed Int.
     */
    private val listAdapter: JsonAdapter<List<Int?>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Int::class.javaObjectType), emptySet(), "pollingTimeouts")

    @Volatile
    private var constructorRef: Constructor<PasswordlessPurchaseCompleteResult>? = null

    override fun toString(): String = "GeneratedJsonAdapter(${PasswordlessPurchaseCompleteResult::class.simpleName})"

    override fun fromJson(reader: JsonReader): PasswordlessPurchaseCompleteResult {
        var oid: String? = null
        var url: String? = null
        var resource: Resource? = null
        var showOfferParams: String? = null
        var type: String? = null
        var processId: String? = null
        var pollingEnabled: Boolean? = null
        var pollingTimeouts: List<Int?>? = null
        // Each cleared bit marks a field that was present in the JSON
        var mask = -1
        // Fails unless the next token opens a JSON object.
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    oid = stringAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    url = stringAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    resource = resourceAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }
                3 -> {
                    showOfferParams = stringAdapter.fromJson(reader)
                    mask = mask and 8.inv()
                }
                4 -> {
                    type = stringAdapter.fromJson(reader)
                    // Keys from index 4 on use hex masks, so type clears bit 4, which is 0x10.
                    mask = mask and 0x10.inv()
                }
                5 -> {
                    processId = stringAdapter.fromJson(reader)
                    mask = mask and 0x20.inv()
                }
                6 -> {
                    pollingEnabled = booleanAdapter.fromJson(reader)
                    mask = mask and 0x40.inv()
                }
                7 -> {
                    pollingTimeouts = listAdapter.fromJson(reader)
                    // Clears the highest of the eight tracked bits, 0x80.
                    mask = mask and 0x80.inv()
                }
                -1 -> {
                    // An unrecognised key and its full value are skipped so the loop continues at
                    // the next name.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All eight keys seen clears the low byte, leaving 0xffffff00. If polling_enabled and
        // polling_timeouts are absent, bits 0x40 and 0x80 remain set, the mask is 0xffffffc0, and
        // the else branch runs.
        return if (mask == 0xffffff00.toInt()) {

            PasswordlessPurchaseCompleteResult(
                oid = oid,
                url = url,
                resource = resource,
                showOfferParams = showOfferParams,
                type = type,
                processId = processId,
                pollingEnabled = pollingEnabled,
                pollingTimeouts = pollingTimeouts,
            )
        } else {
            // Missing keys reach the Kotlin defaults constructor, which uses the declared default
            // for each parameter whose bit is still set; all those defaults are null.
            var localConstructor: Constructor<PasswordlessPurchaseCompleteResult>? = constructorRef


                if (localConstructor == null) {
                    // The parameter types must match the constructor's erased signature:
                    // java.lang.Boolean for the nullable flag and the raw List for the list, then
                    // the int mask and the marker type.
                    localConstructor = PasswordlessPurchaseCompleteResult::class.java.getDeclaredConstructor(
                        String::class.java,
                        String::class.java,
                        Resource::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        java.lang.Boolean::class.java,
                        List::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER,
                    )
                    // Concurrent first calls may each do the lookup and store the same
                    // constructor.
                    this.constructorRef = localConstructor
                }


            // Arguments follow constructor order, then the mask and a null marker.
            localConstructor!!.newInstance(
                oid,
                url,
                resource,
                showOfferParams,
                type,
                processId,
                pollingEnabled,
                pollingTimeouts,
                mask,
                null,
            )
        }
    }


    /**
     * Every property is written under its JSON key in options order, each through the adapter for
     * its type.
     */
    override fun toJson(
        writer: JsonWriter,
        value_: PasswordlessPurchaseCompleteResult?,
    ) {
        // A null result throws here rather than being written as JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // The eight name and value pairs follow inside a single object.
        writer.beginObject()
            writer.name("oid")
            stringAdapter.toJson(writer, value_.oid)
            writer.name("url")
            stringAdapter.toJson(writer, value_.url)
            writer.name("resource")
            resourceAdapter.toJson(writer, value_.resource)
            writer.name("show_offer_params")
            stringAdapter.toJson(writer, value_.showOfferParams)
            writer.name("type")
            stringAdapter.toJson(writer, value_.type)
            writer.name("process_id")
            stringAdapter.toJson(writer, value_.processId)
            writer.name("polling_enabled")
            booleanAdapter.toJson(writer, value_.pollingEnabled)
            writer.name("polling_timeouts")
            listAdapter.toJson(writer, value_.pollingTimeouts)
        writer.endObject()
    }


}

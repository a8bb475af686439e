/*
 * Converts between JSON objects and PasswordlessPurchaseCheckResult for Moshi. fromJson sends each
 * recognised key to the string adapter or to the Resource adapter and clears one mask bit per key
 * it sees. It then builds the result either directly or through a reflectively found defaults
 * constructor that is cached for later calls. toJson writes the same four keys in options order
 * and refuses a null value.
 */
package ch.nzz.vamp.data.pianoapi.anon.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PasswordlessPurchaseCheckResultJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PasswordlessPurchaseCheckResult>() {
    /**
     * Each name's position is the index selectName returns; the when branches and mask bits 1, 2,
     * 4 and 8 depend on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "poll_status",
        "resource",
        "show_offer_params",
        "type",
    )

    /**
     * Shared by pollStatus, showOfferParams and type.
     */
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "pollStatus")

    /**
     * The nested resource object is decoded by whatever adapter Moshi supplies for Resource.
     */
    private val resourceAdapter: JsonAdapter<Resource?> =
        moshi.adapter(Resource::class.java, emptySet(), "resource")

    @Volatile
    private var constructorRef: Constructor<PasswordlessPurchaseCheckResult>? = null

    override fun toString(): String = "GeneratedJsonAdapter(${PasswordlessPurchaseCheckResult::class.simpleName})"

    override fun fromJson(reader: JsonReader): PasswordlessPurchaseCheckResult {
        var pollStatus: String? = null
        var resource: Resource? = null
        var showOfferParams: String? = null
        var type: String? = null
        // Each cleared bit marks a field that was present in the JSON
        var mask = -1
        // Fails if the next token is not the start of an object.
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    pollStatus = stringAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    // Clears bit 1 for resource.
                    resource = resourceAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    showOfferParams = stringAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }
                3 -> {
                    type = stringAdapter.fromJson(reader)
                    mask = mask and 8.inv()
                }
                -1 -> {
                    // An unknown key and its whole value, nested or not, are dropped.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All four keys present leaves -1 with the low four bits cleared, 0xfffffff0. A payload
        // with only poll_status and type clears bits 0 and 3, leaves 0xfffffff6, and takes the
        // defaults path.
        return if (mask == 0xfffffff0.toInt()) {

            PasswordlessPurchaseCheckResult(
                pollStatus = pollStatus,
                resource = resource,
                showOfferParams = showOfferParams,
                type = type,
            )
        } else {
            // Some key was missing, so the Kotlin defaults constructor fills each parameter whose
            // bit is still set; each default is null, so the values match the direct path.
            var localConstructor: Constructor<PasswordlessPurchaseCheckResult>? = constructorRef


                if (localConstructor == null) {
                    // Looks up the signature of four declared parameter types, then the int mask
                    // and the marker type.
                    localConstructor = PasswordlessPurchaseCheckResult::class.java.getDeclaredConstructor(
                        String::class.java,
                        Resource::class.java,
                        String::class.java,
                        String::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER,
                    )
                    // A race between threads only repeats the lookup, and both store the same
                    // constructor.
                    this.constructorRef = localConstructor
                }


            // The marker argument is passed as null.
            localConstructor!!.newInstance(
                pollStatus,
                resource,
                showOfferParams,
                type,
                mask,
                null,
            )
        }
    }


    /**
     * Writes every key whatever its value, in the same order as the options list.
     */
    override fun toJson(
        writer: JsonWriter,
        value_: PasswordlessPurchaseCheckResult?,
    ) {
        // Writing null requires the adapter to be wrapped with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
            writer.name("poll_status")
            stringAdapter.toJson(writer, value_.pollStatus)
            writer.name("resource")
            resourceAdapter.toJson(writer, value_.resource)
            writer.name("show_offer_params")
            stringAdapter.toJson(writer, value_.showOfferParams)
            writer.name("type")
            stringAdapter.toJson(writer, value_.type)
        writer.endObject()
    }


}

/*
 * Reads and writes BillingPlanTranslationRequest as a JSON object with five snake_case keys. One
 * String adapter handles billing_plan and term_pub_id, and one Date adapter handles the three date
 * keys. fromJson collects values in locals, tracks the keys it met in a bitmask, and then either
 * calls the constructor directly or, if any key was absent, calls the defaults constructor through
 * cached reflection. toJson throws on a null object and otherwise writes all five keys in a fixed
 * order.
 */
package ch.nzz.vamp.data.pianoapi.anon.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Date

class BillingPlanTranslationRequestJsonAdapter(moshi: Moshi) :
        JsonAdapter<BillingPlanTranslationRequest>() {
    /**
     * Each key's position is the index selectName returns and the bit fromJson clears. Reordering
     * this list without changing the branches would put values into the wrong properties.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("billing_plan",
        "subscription_last_payment", "start_date", "end_date", "term_pub_id")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "billingPlan")

    /**
     * The text form of dates is set by whichever Date adapter this Moshi instance supplies. The
     * same adapter serves all three date keys, and "subscriptionLastPayment" only names the field
     * in its error messages.
     */
    private val dateAdapter: JsonAdapter<Date?> = moshi.adapter(Date::class.java, emptySet(),
        "subscriptionLastPayment")

    @Volatile
    private var constructorRef: Constructor<BillingPlanTranslationRequest>? = null

    /**
     * A capacity of 51 equals 21 + 29 + 1 characters.
     */
    override fun toString(): String = buildString(51) {
        append("GeneratedJsonAdapter(").append("BillingPlanTranslationRequest")
            .append(')')
    }

    override fun toJson(writer: JsonWriter, value_: BillingPlanTranslationRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("billing_plan")
        stringAdapter.toJson(writer, value_.billingPlan)
        writer.name("subscription_last_payment")
        dateAdapter.toJson(writer, value_.subscriptionLastPayment)
        writer.name("start_date")
        dateAdapter.toJson(writer, value_.startDate)
        writer.name("end_date")
        dateAdapter.toJson(writer, value_.endDate)
        writer.name("term_pub_id")
        stringAdapter.toJson(writer, value_.termPubId)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): BillingPlanTranslationRequest {
        reader.beginObject()
        var billingPlan: String? = null
        var subscriptionLastPayment: Date? = null
        var startDate: Date? = null
        var endDate: Date? = null
        var termPubId: String? = null
        // Starts with every bit set, and keys 0 to 4 clear bits 0 to 4. If all five appear, mask0
        // becomes 0xffffffe0. If end_date is missing, bit 3 (0x8) stays set, mask0 is 0xffffffe8,
        // and the defaults constructor leaves endDate at its default.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null still counts as present and clears the bit. The result is
                // the same as omitting the key, since every default here is null.
                0 -> {
                    billingPlan = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    subscriptionLastPayment = dateAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    startDate = dateAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    endDate = dateAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    termPubId = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
            }
        }
        reader.endObject()
        return if (mask0 == 0xffffffe0.toInt()) {
            BillingPlanTranslationRequest(
                billingPlan = billingPlan,
                subscriptionLastPayment = subscriptionLastPayment,
                startDate = startDate,
                endDate = endDate,
                termPubId = termPubId
            )
        } else {
            // Found by the five property types plus the int mask and the marker parameter, then
            // reused on later calls.
            val localConstructor: Constructor<BillingPlanTranslationRequest> = this.constructorRef
                ?: BillingPlanTranslationRequest::class.java.getDeclaredConstructor(String::class.java,
                    Date::class.java, Date::class.java, Date::class.java, String::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it
                }
            localConstructor.newInstance(
                billingPlan,
                subscriptionLastPayment,
                startDate,
                endDate,
                termPubId,
                mask0,
                null
            )
        }
    }
}

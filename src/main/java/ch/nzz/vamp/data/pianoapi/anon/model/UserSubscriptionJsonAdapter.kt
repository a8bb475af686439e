/*
 * Converts between JSON objects and UserSubscription with Moshi's streaming reader and writer,
 * handing values to String, Term, Boolean and Date adapters. Reading walks the object once, skips
 * unknown keys, and clears bit i of a mask when the key at options index i is read. When the
 * object ends, a mask with all ten bits cleared selects the primary constructor. Any other mask
 * goes to Kotlin's default-argument constructor, which is looked up reflectively once and cached,
 * so missing properties keep their declared defaults. Writing emits the ten keys in the order of
 * the options table.
 */
package ch.nzz.vamp.data.pianoapi.anon.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class UserSubscriptionJsonAdapter(moshi: Moshi) : JsonAdapter<UserSubscription>() {

    /**
     * Each name's position is the index selectName returns and the when branch that handles it, so
     * this list, those branches and the mask bits must stay aligned.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "subscription_id", "term", "auto_renew", "grace_period_start_date", "next_bill_date",
        "start_date", "status", "cancelable", "cancelable_and_refundadle", "payment_billing_plan_description" )

    /**
     * All three string properties share this adapter, just as booleanAdapter serves the three
     * Boolean ones and dateAdapter the three dates.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter( String::class.java,
        emptySet(), "subscriptionId" )

    /**
     * All four adapters are resolved from the Moshi instance in these initializers. A type that
     * instance cannot handle therefore fails when this adapter is built, not while parsing.
     */
    private val termAdapter: JsonAdapter<Term?> = moshi.adapter( Term::class.java,
        emptySet(), "term" )

    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter( Boolean::class.javaObjectType,
        emptySet(), "autoRenew" )

    private val dateAdapter: JsonAdapter<java.util.Date?> = moshi.adapter( java.util.Date::class.java,
        emptySet(), "gracePeriodStartDate" )

    /**
     * Stays null until a read lacks at least one key; volatile so a handle stored by one thread is
     * visible to others.
     */
    @Volatile
    private var constructorRef: Constructor<UserSubscription>? = null

    override fun fromJson(reader: JsonReader): UserSubscription  {
        reader.beginObject()
        
        var subscriptionId: String? = null
        var term: Term? = null
        var autoRenew: Boolean? = null
        var gracePeriodStartDate: java.util.Date? = null
        var nextBillDate: java.util.Date? = null
        var startDate: java.util.Date? = null
        var status: String? = null
        var cancelable: Boolean? = null
        var cancelableAndRefundadle: Boolean? = null
        var paymentBillingPlanDescription: String? = null
        // A bit stays set for each property that was absent from the JSON
        var mask: Int = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Consuming both the name and the value keeps the reader at the next key.
                    reader.skipName()
                    reader.skipValue()
                    
                }
                0 -> {
                    subscriptionId = stringAdapter.fromJson(reader)
                    
                    // The bit clears whatever the value is, so an explicit JSON null counts as
                    // present; a repeated key overwrites the earlier value.
                    mask = mask and 0x0000001.inv()
                }
                1 -> {
                    term = termAdapter.fromJson(reader)
                    
                    mask = mask and 0x0000002.inv()
                }
                2 -> {
                    autoRenew = booleanAdapter.fromJson(reader)
                    
                    mask = mask and 0x0000004.inv()
                }
                3 -> {
                    gracePeriodStartDate = dateAdapter.fromJson(reader)
                    
                    mask = mask and 0x0000008.inv()
                }
                4 -> {
                    nextBillDate = dateAdapter.fromJson(reader)
                    
                    mask = mask and 0x0000010.inv()
                }
                5 -> {
                    startDate = dateAdapter.fromJson(reader)
                    
                    mask = mask and 0x0000020.inv()
                }
                6 -> {
                    status = stringAdapter.fromJson(reader)
                    
                    mask = mask and 0x0000040.inv()
                }
                7 -> {
                    cancelable = booleanAdapter.fromJson(reader)
                    
                    mask = mask and 0x0000080.inv()
                }
                8 -> {
                    cancelableAndRefundadle = booleanAdapter.fromJson(reader)
                    
                    mask = mask and 0x0000100.inv()
                }
                9 -> {
                    paymentBillingPlanDescription = stringAdapter.fromJson(reader)
                    
                    mask = mask and 0x0000200.inv()
                }
            }
        }
        reader.endObject()
        // 0xfffffc00 is -1 with bits 0 to 9 cleared. Example: a response with only subscription_id
        // and status clears 0x1 and 0x40, leaving 0xffffffbe, so the else branch gives the other
        // eight properties their defaults.
        return if (mask == 0xfffffc00.toInt()) {
            UserSubscription( subscriptionId, term, autoRenew, gracePeriodStartDate, nextBillDate,
                    startDate, status, cancelable, cancelableAndRefundadle, paymentBillingPlanDescription)
        } else {
            // Missing properties fall back to their defaults through the synthetic constructor
            val constructorRef = this.constructorRef ?:
                            UserSubscription::class.java.getDeclaredConstructor(String::class.java, Term::class.java,
                    Boolean::class.javaObjectType, java.util.Date::class.java, java.util.Date::class.java,
                    java.util.Date::class.java, String::class.java, Boolean::class.javaObjectType,
                    Boolean::class.javaObjectType, String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The arguments mirror the getDeclaredConstructor list: the ten properties, then the
            // mask whose set bits request defaults, then null for the marker.
            constructorRef.newInstance( subscriptionId, term, autoRenew, gracePeriodStartDate, nextBillDate,
                startDate, status, cancelable, cancelableAndRefundadle, paymentBillingPlanDescription, mask, null)
        }
    }

    
    override fun toJson(writer: JsonWriter, value: UserSubscription?) {
        // A null value is rejected instead of being written as JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("subscription_id")
        stringAdapter.toJson(writer, value.subscriptionId)
        writer.name("term")
        termAdapter.toJson(writer, value.term)
        writer.name("auto_renew")
        booleanAdapter.toJson(writer, value.autoRenew)
        writer.name("grace_period_start_date")
        dateAdapter.toJson(writer, value.gracePeriodStartDate)
        writer.name("next_bill_date")
        dateAdapter.toJson(writer, value.nextBillDate)
        writer.name("start_date")
        dateAdapter.toJson(writer, value.startDate)
        writer.name("status")
        stringAdapter.toJson(writer, value.status)
        writer.name("cancelable")
        booleanAdapter.toJson(writer, value.cancelable)
        writer.name("cancelable_and_refundadle")
        booleanAdapter.toJson(writer, value.cancelableAndRefundadle)
        writer.name("payment_billing_plan_description")
        stringAdapter.toJson(writer, value.paymentBillingPlanDescription)

        writer.endObject()
    }


    override fun toString(): String {

        // 38 matches the length of the appended text.
        return buildString(38) { append("GeneratedJsonAdapter(UserSubscription)") }
    }
}

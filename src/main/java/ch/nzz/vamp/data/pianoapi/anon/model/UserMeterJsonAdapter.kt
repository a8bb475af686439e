/*
 * Converts UserMeter to and from a JSON object with 22 snake_case keys, sharing one adapter each
 * for Int, String and Boolean values. fromJson matches keys by name in any order, keeps each value
 * in a local and clears that key's bit in a mask, skipping unknown keys. If all 22 keys arrived it
 * calls the constructor directly. Otherwise it calls the Kotlin defaults constructor by
 * reflection, cached in constructorRef, and passes the mask so that absent properties take their
 * defaults. toJson writes every property back under its key in a fixed order.
 */
package ch.nzz.vamp.data.pianoapi.anon.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UserMeterJsonAdapter(moshi: Moshi) : JsonAdapter<UserMeter>() {
    /**
     * A key's position here is the index selectName returns and the bit fromJson clears: position
     * n maps to bit 1 shl n. So "paywall_id" at 0 uses 0x1 and "meter_name" at 21 uses 0x200000.
     * Inserting or reordering keys means renumbering both the when branches and the masks.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "paywall_id",
        "views",
        "views_left",
        "max_views",
        "cookie_name",
        "cookie_domain",
        "cookie_value",
        "cookie_expires",
        "track_page_view",
        "state",
        "offer_id",
        "curtain_template_id",
        "reminder_template_id",
        "show_close_button",
        "show_reminder",
        "expires",
        "can_renew",
        "renewal_days_remaining",
        "country_code",
        "region",
        "reason",
        "meter_name"
    )

    /**
     * javaObjectType requests the boxed Integer adapter, which matches the Int? properties and
     * passes JSON null through as null. All seven Int properties share it, and "paywallId" only
     * labels the lookup.
     */
    private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(),
        "paywallId"
    )

    /**
     * All eleven String properties share this adapter; "cookieName" only labels the lookup.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(),
        "cookieName"
    )

    /**
     * Boxed like the Int adapter and shared by the four Boolean properties. A JSON number or
     * string under these keys makes reading fail rather than being converted.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
        emptySet(),
        "trackPageView"
    )

    /**
     * Set by the first call that needs the defaults constructor and reused after that; concurrent
     * first calls may each look it up and store it.
     */
    @Volatile
    private var constructorRef: Constructor<UserMeter>? = null

    /**
     * Consumes exactly one JSON object from the reader. A non-object value makes beginObject
     * throw, and a value of the wrong type under a known key throws in that key's adapter.
     */
    override fun fromJson(reader: JsonReader): UserMeter {
        var paywallId: Int? = null
        var views: Int? = null
        var viewsLeft: Int? = null
        var maxViews: Int? = null
        var cookieName: String? = null
        var cookieDomain: String? = null
        var cookieValue: String? = null
        var cookieExpires: Int? = null
        var trackPageView: Boolean? = null
        var state: String? = null
        var offerId: String? = null
        var curtainTemplateId: String? = null
        var reminderTemplateId: String? = null
        var showCloseButton: Boolean? = null
        var showReminder: Boolean? = null
        var expires: Int? = null
        var canRenew: Boolean? = null
        var renewalDaysRemaining: Int? = null
        var countryCode: String? = null
        var region: String? = null
        var reason: String? = null
        var meterName: String? = null
        // One bit per property; a cleared bit means the property was present in the JSON.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value, and a JSON null still counts as present
            // and clears its bit.
            when (reader.selectName(options)) {
                0 -> {
                    paywallId = integerAdapter.fromJson(reader)
                    mask = mask and 0x1.inv()
                }
                1 -> {
                    views = integerAdapter.fromJson(reader)
                    mask = mask and 0x2.inv()
                }
                2 -> {
                    viewsLeft = integerAdapter.fromJson(reader)
                    mask = mask and 0x4.inv()
                }
                3 -> {
                    maxViews = integerAdapter.fromJson(reader)
                    mask = mask and 0x8.inv()
                }
                4 -> {
                    cookieName = stringAdapter.fromJson(reader)
                    mask = mask and 0x10.inv()
                }
                5 -> {
                    cookieDomain = stringAdapter.fromJson(reader)
                    mask = mask and 0x20.inv()
                }
                6 -> {
                    cookieValue = stringAdapter.fromJson(reader)
                    mask = mask and 0x40.inv()
                }
                7 -> {
                    cookieExpires = integerAdapter.fromJson(reader)
                    mask = mask and 0x80.inv()
                }
                8 -> {
                    // The Boolean branches (8, 13, 14, 16) differ from the others only in the
                    // adapter they use; the mask handling is identical.
                    trackPageView = booleanAdapter.fromJson(reader)
                    mask = mask and 0x100.inv()
                }
                9 -> {
                    state = stringAdapter.fromJson(reader)
                    mask = mask and 0x200.inv()
                }
                10 -> {
                    offerId = stringAdapter.fromJson(reader)
                    mask = mask and 0x400.inv()
                }
                11 -> {
                    curtainTemplateId = stringAdapter.fromJson(reader)
                    mask = mask and 0x800.inv()
                }
                12 -> {
                    reminderTemplateId = stringAdapter.fromJson(reader)
                    mask = mask and 0x1000.inv()
                }
                13 -> {
                    showCloseButton = booleanAdapter.fromJson(reader)
                    mask = mask and 0x2000.inv()
                }
                14 -> {
                    showReminder = booleanAdapter.fromJson(reader)
                    mask = mask and 0x4000.inv()
                }
                15 -> {
                    expires = integerAdapter.fromJson(reader)
                    mask = mask and 0x8000.inv()
                }
                16 -> {
                    canRenew = booleanAdapter.fromJson(reader)
                    mask = mask and 0x10000.inv()
                }
                17 -> {
                    renewalDaysRemaining = integerAdapter.fromJson(reader)
                    mask = mask and 0x20000.inv()
                }
                18 -> {
                    countryCode = stringAdapter.fromJson(reader)
                    mask = mask and 0x40000.inv()
                }
                19 -> {
                    region = stringAdapter.fromJson(reader)
                    mask = mask and 0x80000.inv()
                }
                20 -> {
                    reason = stringAdapter.fromJson(reader)
                    mask = mask and 0x100000.inv()
                }
                21 -> {
                    meterName = stringAdapter.fromJson(reader)
                    mask = mask and 0x200000.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue discards the whole value, nested objects or arrays included, so an
                    // unknown key may hold any JSON.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Clearing the 22 low bits of -1 gives -(2^22) = -4194304. If only "region" is missing,
        // bit 0x80000 stays set, the mask is -3670016 and the reflective path runs. Every default
        // here is null, so both paths build equal objects.
        if (mask == -4194304) {
            // All properties were present, so the primary constructor is enough.
            return UserMeter(
                paywallId = paywallId,
                views = views,
                viewsLeft = viewsLeft,
                maxViews = maxViews,
                cookieName = cookieName,
                cookieDomain = cookieDomain,
                cookieValue = cookieValue,
                cookieExpires = cookieExpires,
                trackPageView = trackPageView,
                state = state,
                offerId = offerId,
                curtainTemplateId = curtainTemplateId,
                reminderTemplateId = reminderTemplateId,
                showCloseButton = showCloseButton,
                showReminder = showReminder,
                expires = expires,
                canRenew = canRenew,
                renewalDaysRemaining = renewalDaysRemaining,
                countryCode = countryCode,
                region = region,
                reason = reason,
                meterName = meterName,
            )
        }
        // Missing properties take their default values through the synthetic defaults constructor.
        val localConstructor: Constructor<UserMeter> = constructorRef ?: UserMeter::class.java.getDeclaredConstructor(
            Int::class.javaObjectType,
            Int::class.javaObjectType,
            Int::class.javaObjectType,
            Int::class.javaObjectType,
            String::class.java,
            String::class.java,
            String::class.java,
            Int::class.javaObjectType,
            Boolean::class.javaObjectType,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            Boolean::class.javaObjectType,
            Boolean::class.javaObjectType,
            Int::class.javaObjectType,
            Boolean::class.javaObjectType,
            Int::class.javaObjectType,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it }
        // The arguments follow the parameter types looked up above: the 22 values, then the mask,
        // where a set bit tells the constructor to use that property's default, then null for the
        // marker. Bits above 21 stay set but match no parameter.
        return localConstructor.newInstance(
            paywallId,
            views,
            viewsLeft,
            maxViews,
            cookieName,
            cookieDomain,
            cookieValue,
            cookieExpires,
            trackPageView,
            state,
            offerId,
            curtainTemplateId,
            reminderTemplateId,
            showCloseButton,
            showReminder,
            expires,
            canRenew,
            renewalDaysRemaining,
            countryCode,
            region,
            reason,
            meterName,
            mask,
            null
        )
    }

    /**
     * Keys are written in a fixed order that mirrors options; a null value becomes JSON null,
     * which JsonWriter drops together with its name unless serializeNulls is on.
     */
    override fun toJson(writer: JsonWriter, value: UserMeter?) {
        if (value == null) {
            // This adapter does not accept a null UserMeter; callers that may pass null must use
            // the nullSafe() wrapper, which writes JSON null itself.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("paywall_id")
        integerAdapter.toJson(writer, value.paywallId)
        writer.name("views")
        integerAdapter.toJson(writer, value.views)
        writer.name("views_left")
        integerAdapter.toJson(writer, value.viewsLeft)
        writer.name("max_views")
        integerAdapter.toJson(writer, value.maxViews)
        writer.name("cookie_name")
        stringAdapter.toJson(writer, value.cookieName)
        writer.name("cookie_domain")
        stringAdapter.toJson(writer, value.cookieDomain)
        writer.name("cookie_value")
        stringAdapter.toJson(writer, value.cookieValue)
        writer.name("cookie_expires")
        integerAdapter.toJson(writer, value.cookieExpires)
        writer.name("track_page_view")
        booleanAdapter.toJson(writer, value.trackPageView)
        writer.name("state")
        stringAdapter.toJson(writer, value.state)
        writer.name("offer_id")
        stringAdapter.toJson(writer, value.offerId)
        writer.name("curtain_template_id")
        stringAdapter.toJson(writer, value.curtainTemplateId)
        writer.name("reminder_template_id")
        stringAdapter.toJson(writer, value.reminderTemplateId)
        writer.name("show_close_button")
        booleanAdapter.toJson(writer, value.showCloseButton)
        writer.name("show_reminder")
        booleanAdapter.toJson(writer, value.showReminder)
        writer.name("expires")
        integerAdapter.toJson(writer, value.expires)
        writer.name("can_renew")
        booleanAdapter.toJson(writer, value.canRenew)
        writer.name("renewal_days_remaining")
        integerAdapter.toJson(writer, value.renewalDaysRemaining)
        writer.name("country_code")
        stringAdapter.toJson(writer, value.countryCode)
        writer.name("region")
        stringAdapter.toJson(writer, value.region)
        writer.name("reason")
        stringAdapter.toJson(writer, value.reason)
        writer.name("meter_name")
        stringAdapter.toJson(writer, value.meterName)
        writer.endObject()
    }

    /**
     * Only names the adapter and its target type when printed and has no effect on encoding or
     * decoding.
     */
    override fun toString(): String = "GeneratedJsonAdapter(UserMeter)"
}

/*
 * Reads and writes PerformanceMetricsDto JSON objects through Moshi, with one shared string
 * adapter for all three fields. fromJson takes keys in any order, skips unknown ones and records
 * in a bit mask which fields it saw. When every field was seen it calls the constructor directly.
 * Otherwise it calls a cached reflective constructor that fills the missing fields with their
 * declared defaults. toJson writes all three keys in a fixed order.
 */
package ch.nzz.vamp.data.pianoapi.anon.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util
import java.lang.reflect.Constructor

class PerformanceMetricsDtoJsonAdapter(moshi: Moshi) : JsonAdapter<PerformanceMetricsDto>() {
    /**
     * The indexes 0, 1 and 2 of these names match the when branches in fromJson; selectName
     * returns -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("ga_account", "is_enabled",
            "track_only_aids")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "gaAccount")

    @Volatile
    private var constructorRef: Constructor<PerformanceMetricsDto>? = null

    override fun toString(): String = buildString(43) {
            append("GeneratedJsonAdapter(").append("PerformanceMetricsDto").append(')')
        }

    override fun fromJson(reader: JsonReader): PerformanceMetricsDto {
        var gaAccount: String? = null
        var isEnabled: String? = null
        var trackOnlyAids: String? = null
        // All bits start set and each field read clears its own bit: bit 0 for gaAccount, bit 1
        // for isEnabled and bit 2 for trackOnlyAids. A key seen twice keeps its later value, and
        // its bit stays cleared.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    gaAccount = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }

                1 -> {
                    isEnabled = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }

                2 -> {
                    trackOnlyAids = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffff8 means the three low bits are all cleared, so every key was present, even if
        // its value was null. Input holding only "ga_account" leaves 0xfffffffe and takes the else
        // branch.
        return if (mask0 == 0xfffffff8.toInt()) {
            PerformanceMetricsDto(
                gaAccount = gaAccount,
                isEnabled = isEnabled,
                trackOnlyAids = trackOnlyAids
            )
        } else {
            // The constructor with the extra Int and marker parameters uses the mask to pick which
            // arguments get defaults. It is looked up once and kept in the volatile field; if two
            // threads race, the lookup only runs twice.
            val localConstructor = constructorRef ?:
                    PerformanceMetricsDto::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
            localConstructor.newInstance(gaAccount, isEnabled, trackOnlyAids, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: PerformanceMetricsDto?) {
        if (value == null) {
            // A null value is rejected here, so callers that need to write null must use the
            // nullSafe wrapper.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("ga_account")
        stringAdapter.toJson(writer, value.gaAccount)
        writer.name("is_enabled")
        stringAdapter.toJson(writer, value.isEnabled)
        writer.name("track_only_aids")
        stringAdapter.toJson(writer, value.trackOnlyAids)
        writer.endObject()
    }
}

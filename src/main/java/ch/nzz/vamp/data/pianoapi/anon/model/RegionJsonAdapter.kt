/*
 * Converts Region to and from JSON objects with Moshi, using one string adapter for the name, the
 * code and the id. fromJson skips unknown keys, clears one mask bit for each known key and then
 * chooses between the plain constructor and a reflective one that supplies defaults for absent
 * keys. toJson emits region_name, region_code and region_id in that order.
 */
package ch.nzz.vamp.data.pianoapi.anon.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util
import java.lang.reflect.Constructor

class RegionJsonAdapter(moshi: Moshi) : JsonAdapter<Region>() {
    /**
     * The position of each name here is the index that selectName returns and that the when
     * branches below test.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("region_name", "region_code",
            "region_id")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "regionName")

    @Volatile
    private var constructorRef: Constructor<Region>? = null

    override fun toString(): String = buildString(28) {
            append("GeneratedJsonAdapter(").append("Region").append(')')
        }

    override fun fromJson(reader: JsonReader): Region {
        var regionName: String? = null
        var regionCode: String? = null
        var regionId: String? = null
        // Starting from -1 (all bits set), reading region_name clears bit 0, region_code clears
        // bit 1 and region_id clears bit 2.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    regionName = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }

                1 -> {
                    regionCode = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }

                2 -> {
                    regionId = stringAdapter.fromJson(reader)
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
        // Only 0xfffffff8 (all three bits cleared) takes the direct path. For example, input with
        // region_name and region_id but no region_code leaves 0xfffffffd.
        return if (mask0 == 0xfffffff8.toInt()) {
            Region(
                regionName = regionName,
                regionCode = regionCode,
                regionId = regionId
            )
        } else {
            // The defaults constructor is found once by reflection and stored in the volatile
            // field, so later partial objects reuse it.
            val localConstructor = constructorRef ?:
                    Region::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
            localConstructor.newInstance(regionName, regionCode, regionId, mask0, null)
        }
    }

    /**
     * Passing null throws immediately; nullable writes need the nullSafe wrapper.
     */
    override fun toJson(writer: JsonWriter, value: Region?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("region_name")
        stringAdapter.toJson(writer, value.regionName)
        writer.name("region_code")
        stringAdapter.toJson(writer, value.regionCode)
        writer.name("region_id")
        stringAdapter.toJson(writer, value.regionId)
        writer.endObject()
    }
}

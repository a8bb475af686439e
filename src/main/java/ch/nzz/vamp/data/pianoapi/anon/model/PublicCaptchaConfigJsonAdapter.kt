/*
 * Converts PublicCaptchaConfig to and from JSON objects with Moshi. A string adapter serves the
 * two text fields and a boxed Boolean adapter serves the flag. fromJson collects the values, marks
 * each key it finds in a bit mask and builds the object either directly or through a cached
 * defaults constructor. toJson writes the three keys in a fixed order.
 */
package ch.nzz.vamp.data.pianoapi.anon.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util
import java.lang.reflect.Constructor

class PublicCaptchaConfigJsonAdapter(moshi: Moshi) : JsonAdapter<PublicCaptchaConfig>() {
    private val options: JsonReader.Options = JsonReader.Options.of("aid", "enabled",
            "captcha3_site_key")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "aid")

    /**
     * javaObjectType asks for the boxed java.lang.Boolean adapter, which is needed because the
     * field is nullable.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
            emptySet(), "enabled")

    @Volatile
    private var constructorRef: Constructor<PublicCaptchaConfig>? = null

    override fun toString(): String = buildString(41) {
            append("GeneratedJsonAdapter(").append("PublicCaptchaConfig").append(')')
        }

    override fun fromJson(reader: JsonReader): PublicCaptchaConfig {
        var aid: String? = null
        var enabled: Boolean? = null
        var captcha3SiteKey: String? = null
        // Bit 0 tracks aid, bit 1 tracks enabled and bit 2 tracks captcha3SiteKey; each starts set
        // and is cleared when its key is read.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    aid = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }

                1 -> {
                    enabled = booleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }

                2 -> {
                    captcha3SiteKey = stringAdapter.fromJson(reader)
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
        // The direct constructor is used only when all three keys appeared, leaving the mask at
        // 0xfffffff8. If "enabled" is missing, bit 1 stays set, the mask is 0xfffffffa, and the
        // else branch runs.
        return if (mask0 == 0xfffffff8.toInt()) {
            PublicCaptchaConfig(
                aid = aid,
                enabled = enabled,
                captcha3SiteKey = captcha3SiteKey
            )
        } else {
            // The parameter types must match the defaults constructor exactly, so the boxed
            // Boolean type is used for enabled. The result is cached in constructorRef after the
            // first miss.
            val localConstructor = constructorRef ?:
                    PublicCaptchaConfig::class.java.getDeclaredConstructor(String::class.java,
                    Boolean::class.javaObjectType, String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
            // The trailing null fills the marker parameter, and mask0 tells the constructor which
            // arguments to replace with defaults.
            localConstructor.newInstance(aid, enabled, captcha3SiteKey, mask0, null)
        }
    }

    /**
     * Throws on a null value instead of writing JSON null; wrap the adapter with nullSafe to allow
     * nulls.
     */
    override fun toJson(writer: JsonWriter, value: PublicCaptchaConfig?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("aid")
        stringAdapter.toJson(writer, value.aid)
        writer.name("enabled")
        booleanAdapter.toJson(writer, value.enabled)
        writer.name("captcha3_site_key")
        stringAdapter.toJson(writer, value.captcha3SiteKey)
        writer.endObject()
    }
}

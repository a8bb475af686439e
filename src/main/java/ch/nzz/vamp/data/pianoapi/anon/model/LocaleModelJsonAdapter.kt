/*
 * Reads and writes LocaleModel as a JSON object with six snake_case names. It uses one nullable
 * String adapter for the three text properties and one nullable Boolean adapter for the three
 * flags. fromJson clears one bit of mask0 for each recognised name. Unless all six names were
 * seen, it builds the object through the reflective defaults constructor cached in constructorRef.
 * toJson writes the six names in the same order as options.
 */
package ch.nzz.vamp.data.pianoapi.anon.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

public class LocaleModelJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<LocaleModel>() {
    /**
     * Index order here drives both the when branches and the bit positions in fromJson; for
     * example, is_rtl at index 5 maps to 0x0020.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("locale", "label",
            "localized_label", "is_default", "is_enabled", "is_rtl")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "locale")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
            emptySet(), "isDefault")

    @Volatile
    private var constructorRef: Constructor<LocaleModel>? = null

    public override fun toString(): String = "GeneratedJsonAdapter(LocaleModel)"

    public override fun fromJson(reader: JsonReader): LocaleModel {
        // Bits stay set for names not seen. A name given as JSON null still clears its bit and
        // passes null explicitly.
        var mask0 = -1
        var locale: String? = null
        var label: String? = null
        var localizedLabel: String? = null
        var isDefault: Boolean? = null
        var isEnabled: Boolean? = null
        var isRtl: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    locale = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0001.inv()
                }
                1 -> {
                    label = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0002.inv()
                }
                2 -> {
                    localizedLabel = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0004.inv()
                }
                3 -> {
                    isDefault = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0008.inv()
                }
                4 -> {
                    isEnabled = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0010.inv()
                }
                5 -> {
                    isRtl = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0020.inv()
                }
                -1 -> {
                    // Names outside options are skipped along with their values, so extra fields
                    // do not make parsing fail.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0x003f covers the six low bits. Reading only "locale" and "is_enabled" leaves mask0 =
        // ~0x0011, so the defaults constructor runs and the other four properties take their null
        // defaults.
        return if (mask0 == 0x003f.inv()) {
            LocaleModel(
                locale = locale,
                label = label,
                localizedLabel = localizedLabel,
                isDefault = isDefault,
                isEnabled = isEnabled,
                isRtl = isRtl
            )
        } else {
            // The types must match LocaleModel's parameters in order, then the int mask and
            // DefaultConstructorMarker. Adding or reordering properties there means changing this
            // list.
            val localConstructor = constructorRef ?:
                LocaleModel::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                String::class.java, Boolean::class.javaObjectType, Boolean::class.javaObjectType,
                Boolean::class.javaObjectType, Int::class.javaPrimitiveType,
                DefaultConstructorMarker::class.java).also {
                        constructorRef = it
                    }
            localConstructor.newInstance(
                locale,
                label,
                localizedLabel,
                isDefault,
                isEnabled,
                isRtl,
                mask0,
                null,
            )
        }
    }

    public override fun toJson(writer: JsonWriter, value: LocaleModel?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Null properties go to the writer as well; its serializeNulls setting decides whether
        // they appear as JSON null or are omitted.
        writer.beginObject()
        writer.name("locale")
        nullableStringAdapter.toJson(writer, value.locale)
        writer.name("label")
        nullableStringAdapter.toJson(writer, value.label)
        writer.name("localized_label")
        nullableStringAdapter.toJson(writer, value.localizedLabel)
        writer.name("is_default")
        nullableBooleanAdapter.toJson(writer, value.isDefault)
        writer.name("is_enabled")
        nullableBooleanAdapter.toJson(writer, value.isEnabled)
        writer.name("is_rtl")
        nullableBooleanAdapter.toJson(writer, value.isRtl)
        writer.endObject()
    }
}

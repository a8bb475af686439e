/*
 * Reads and writes LightOfferTemplateVersion as a JSON object whose thirteen snake_case names map
 * to its properties, with one nullable adapter per value type: String, boxed Int, boxed Boolean
 * and List<ExternalCss>. fromJson walks the object name by name, stores each recognised value in a
 * local and clears that property's bit in mask0. When all thirteen names were present, the plain
 * constructor builds the result. Otherwise the defaults constructor is found by reflection once,
 * cached in constructorRef and given the mask, so missing properties take their defaults. toJson
 * emits every name in declared order.
 */
package ch.nzz.vamp.data.pianoapi.anon.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

public class LightOfferTemplateVersionJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<LightOfferTemplateVersion>() {
    /**
     * selectName returns the position of a matched name in this list, and the when branches in
     * fromJson use the same positions, so any change must keep both in the same order. The
     * property at index i owns bit 1 shl i of mask0.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("offer_template_id",
            "token_type", "version", "type", "content1_type", "content2_type", "content1_value",
            "content2_value", "template_id", "template_version_id", "is_offer_template_archived",
            "is_template_variant_archived", "external_css_list")

    /**
     * This one instance serves all nine String properties, not only offerTemplateId.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "offerTemplateId")

    /**
     * The boxed Integer type lets a JSON null be read into version instead of failing as a
     * primitive int would.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "version")

    /**
     * Shared by both archived flags; the boxed type accepts JSON null.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
            emptySet(), "isOfferTemplateArchived")

    private val nullableListOfExternalCssAdapter: JsonAdapter<List<ExternalCss>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, ExternalCss::class.java),
            emptySet(), "externalCssList")

    @Volatile
    private var constructorRef: Constructor<LightOfferTemplateVersion>? = null

    public override fun toString(): String = "GeneratedJsonAdapter(LightOfferTemplateVersion)"

    public override fun fromJson(reader: JsonReader): LightOfferTemplateVersion {
        // All bits start set, and each branch clears the bit for its options index; for example,
        // reading "version" at index 2 clears 0x0004.
        var mask0 = -1
        var offerTemplateId: String? = null
        var tokenType: String? = null
        var version: Int? = null
        var type: String? = null
        var content1Type: String? = null
        var content2Type: String? = null
        var content1Value: String? = null
        var content2Value: String? = null
        var templateId: String? = null
        var templateVersionId: String? = null
        var isOfferTemplateArchived: Boolean? = null
        var isTemplateVariantArchived: Boolean? = null
        var externalCssList: List<ExternalCss>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A name that repeats in the object is read again, so its later value overwrites the
            // earlier one and its bit stays cleared.
            when (reader.selectName(options)) {
                0 -> {
                    offerTemplateId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0001.inv()
                }
                1 -> {
                    tokenType = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0002.inv()
                }
                2 -> {
                    version = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0004.inv()
                }
                3 -> {
                    type = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0008.inv()
                }
                4 -> {
                    content1Type = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0010.inv()
                }
                5 -> {
                    content2Type = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0020.inv()
                }
                6 -> {
                    content1Value = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0040.inv()
                }
                7 -> {
                    content2Value = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0080.inv()
                }
                8 -> {
                    templateId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0100.inv()
                }
                9 -> {
                    templateVersionId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0200.inv()
                }
                10 -> {
                    isOfferTemplateArchived = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0400.inv()
                }
                11 -> {
                    isTemplateVariantArchived = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0800.inv()
                }
                12 -> {
                    externalCssList = nullableListOfExternalCssAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1000.inv()
                }
                -1 -> {
                    // Unknown names are skipped together with their values, so extra fields do not
                    // make parsing fail.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0x1fff covers the thirteen low bits, so equality means every name was seen. An object
        // holding only "version" and "type" leaves mask0 = ~0x000c, which differs. The defaults
        // constructor then runs with bits 0, 1 and 4 to 12 still set and fills those eleven
        // properties with their null defaults.
        return if (mask0 == 0x1fff.inv()) {
            LightOfferTemplateVersion(
                offerTemplateId = offerTemplateId,
                tokenType = tokenType,
                version = version,
                type = type,
                content1Type = content1Type,
                content2Type = content2Type,
                content1Value = content1Value,
                content2Value = content2Value,
                templateId = templateId,
                templateVersionId = templateVersionId,
                isOfferTemplateArchived = isOfferTemplateArchived,
                isTemplateVariantArchived = isTemplateVariantArchived,
                externalCssList = externalCssList
            )
        } else {
            // The argument types must mirror the data class parameters in order, with boxed Int
            // and Boolean for the nullable values, followed by the primitive int mask and
            // DefaultConstructorMarker. A mismatch throws NoSuchMethodException on the first
            // incomplete object.
            val localConstructor = constructorRef ?:
                LightOfferTemplateVersion::class.java.getDeclaredConstructor(String::class.java,
                String::class.java, Int::class.javaObjectType, String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, Boolean::class.javaObjectType, Boolean::class.javaObjectType,
                List::class.java, Int::class.javaPrimitiveType, DefaultConstructorMarker::class.java
            ).also {
                        constructorRef = it
                    }
            // The trailing null fills the DefaultConstructorMarker slot, which exists only to set
            // this constructor's signature apart.
            localConstructor.newInstance(
                offerTemplateId,
                tokenType,
                version,
                type,
                content1Type,
                content2Type,
                content1Value,
                content2Value,
                templateId,
                templateVersionId,
                isOfferTemplateArchived,
                isTemplateVariantArchived,
                externalCssList,
                mask0,
                null,
            )
        }
    }

    public override fun toJson(writer: JsonWriter, value: LightOfferTemplateVersion?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Null properties are passed to the writer too; its serializeNulls setting decides whether
        // they appear as JSON null or are left out. With serializeNulls on, reading the output
        // back sees all thirteen names and takes the plain-constructor path.
        writer.beginObject()
        writer.name("offer_template_id")
        nullableStringAdapter.toJson(writer, value.offerTemplateId)
        writer.name("token_type")
        nullableStringAdapter.toJson(writer, value.tokenType)
        writer.name("version")
        nullableIntAdapter.toJson(writer, value.version)
        writer.name("type")
        nullableStringAdapter.toJson(writer, value.type)
        writer.name("content1_type")
        nullableStringAdapter.toJson(writer, value.content1Type)
        writer.name("content2_type")
        nullableStringAdapter.toJson(writer, value.content2Type)
        writer.name("content1_value")
        nullableStringAdapter.toJson(writer, value.content1Value)
        writer.name("content2_value")
        nullableStringAdapter.toJson(writer, value.content2Value)
        writer.name("template_id")
        nullableStringAdapter.toJson(writer, value.templateId)
        writer.name("template_version_id")
        nullableStringAdapter.toJson(writer, value.templateVersionId)
        writer.name("is_offer_template_archived")
        nullableBooleanAdapter.toJson(writer, value.isOfferTemplateArchived)
        writer.name("is_template_variant_archived")
        nullableBooleanAdapter.toJson(writer, value.isTemplateVariantArchived)
        writer.name("external_css_list")
        nullableListOfExternalCssAdapter.toJson(writer, value.externalCssList)
        writer.endObject()
    }
}

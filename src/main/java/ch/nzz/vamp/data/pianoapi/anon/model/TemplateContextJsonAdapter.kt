/*
 * Converts between JSON objects and TemplateContext values with Moshi. fromJson reads keys in any
 * order and hands each known key's value to a nested adapter. It skips unknown keys and clears one
 * bit of a mask for every known key it sees. If all five keys appeared, it calls the plain
 * constructor; otherwise it fetches and caches the synthetic defaults constructor and passes the
 * mask so absent parameters get their defaults. toJson writes all five keys in a fixed order.
 */
package ch.nzz.vamp.data.pianoapi.anon.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class TemplateContextJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TemplateContext>() {
    /**
     * The index of a name in this list is what selectName returns, so this order must match the
     * when branches and the bit positions used in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("user_info",
        "experience_id", "experience_action_id", "experience_execution_id",
        "template_language")

    private val userInfoAdapter: JsonAdapter<UserInfo> = moshi.adapter(UserInfo::class.java,
        emptySet(), "userInfo")

    /**
     * One String adapter serves all four string properties, both for reading and for writing.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "experienceId")

    /**
     * Caches the reflective constructor lookup; volatile makes a stored value visible to other
     * threads, and a race only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<TemplateContext>? = null

    /**
     * The capacity of 37 is the exact length of GeneratedJsonAdapter(TemplateContext).
     */
    override fun toString(): String = buildString(37) {
            append("GeneratedJsonAdapter(").append("TemplateContext").append(')')
        }

    override fun fromJson(reader: JsonReader): TemplateContext {
        var userInfo: UserInfo? = null
        var experienceId: String? = null
        var experienceActionId: String? = null
        var experienceExecutionId: String? = null
        var templateLanguage: String? = null
        // Starts with every bit set; reading option n clears bit n, so bit 0 is user_info and bit
        // 4 is template_language.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    userInfo = userInfoAdapter.fromJson(reader)
                    // The bit tracks whether the key was present, so it is cleared even when the
                    // decoded value is null.
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    experienceId = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    experienceActionId = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    experienceExecutionId = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    templateLanguage = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 16.inv()
                }
            }
        }
        reader.endObject()
        // Only the low five bits matter, and they are all clear (0xffffffe0) when every key was
        // read; a body without template_language leaves 0xfffffff0 and takes the else branch.
        if (mask0 == 0xffffffe0.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return TemplateContext(userInfo, experienceId, experienceActionId,
                    experienceExecutionId, templateLanguage)
        } else {
            // At least one parameter is not set, use the synthetic constructor with the default mask
            val localConstructor: Constructor<TemplateContext> =
                this.constructorRef ?:
                TemplateContext::class.java.getDeclaredConstructor(UserInfo::class.java,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.constructorRef = it
                    }
            // The mask tells the synthetic constructor which parameters to default, and the
            // trailing null fills its marker parameter.
            return localConstructor.newInstance(
                userInfo,
                experienceId,
                experienceActionId,
                experienceExecutionId,
                templateLanguage,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: TemplateContext?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("user_info")
        userInfoAdapter.toJson(writer, value_.userInfo)

        writer.name("experience_id")
        stringAdapter.toJson(writer, value_.experienceId)

        writer.name("experience_action_id")
        stringAdapter.toJson(writer, value_.experienceActionId)

        writer.name("experience_execution_id")
        stringAdapter.toJson(writer, value_.experienceExecutionId)

        writer.name("template_language")
        stringAdapter.toJson(writer, value_.templateLanguage)

        writer.endObject()
    }
}

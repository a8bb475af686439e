/*
 * Converts AccessTokenList to and from a JSON object with the keys "value" and "cookie_domain",
 * both handled by one shared String adapter. fromJson records in a bitmask which keys it saw. That
 * mask decides between the plain constructor and a reflective call to the Kotlin defaults
 * constructor, which is looked up once and cached in constructorRef. toJson rejects a null object
 * and writes both keys every time.
 */
package ch.nzz.vamp.data.pianoapi.anon.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AccessTokenListJsonAdapter(moshi: Moshi) : JsonAdapter<AccessTokenList>() {
    /**
     * The list order fixes the index selectName returns: 0 is value and 1 is cookie_domain.
     * fromJson uses that index to pick both the branch and the mask bit.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("value", "cookie_domain")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "value")

    /**
     * Filled on first use by fromJson. Concurrent first calls may each look it up, and either
     * stored reference works.
     */
    @Volatile
    private var constructorRef: Constructor<AccessTokenList>? = null

    /**
     * The capacity of 37 is 21 + 15 + 1, the lengths of the three appended pieces.
     */
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("AccessTokenList").append(')')
    }

    override fun toJson(writer: JsonWriter, value_: AccessTokenList?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("value")
        stringAdapter.toJson(writer, value_.value)
        writer.name("cookie_domain")
        stringAdapter.toJson(writer, value_.cookieDomain)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): AccessTokenList {
        reader.beginObject()
        var value: String? = null
        var cookieDomain: String? = null
        // Starts with all bits set, and each key seen clears its bit, so after both keys mask0 is
        // 0xfffffffc. With only "value" present it stays 0xfffffffe, the reflective branch runs,
        // and the still-set bit 1 makes cookieDomain take its default.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    value = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    cookieDomain = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
            }
        }
        reader.endObject()
        return if (mask0 == 0xfffffffc.toInt()) {
            AccessTokenList(
                value = value,
                cookieDomain = cookieDomain
            )
        } else {
            val localConstructor: Constructor<AccessTokenList> = this.constructorRef ?:
                AccessTokenList::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it
                }
            localConstructor.newInstance(
                value,
                cookieDomain,
                mask0,
                null
            )
        }
    }
}

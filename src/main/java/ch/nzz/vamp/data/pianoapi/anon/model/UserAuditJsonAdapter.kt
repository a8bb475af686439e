/*
 * Reads and writes UserAudit as a JSON object keyed uid, action_type and aid. fromJson matches
 * each key against the preset options and decodes its value with the one shared string adapter.
 * For every key it reads, it clears that key's bit in a mask. After the object ends, the mask
 * picks either the plain constructor or Kotlin's defaults constructor, which is found by
 * reflection once and then cached. toJson writes the three keys in a fixed order.
 */
package ch.nzz.vamp.data.pianoapi.anon.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

class UserAuditJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UserAudit>() {
    /**
     * The index order here is what the when branches below rely on: 0 is uid, 1 is action_type and
     * 2 is aid.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("uid", "action_type",
            "aid")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "uid")

    @Volatile
    private var constructorRef: Constructor<UserAudit>? = null

    override fun fromJson(reader: JsonReader): UserAudit {
        reader.beginObject()
            var uid: String? = null
            var actionType: String? = null
            var aid: String? = null
        // The mask starts as all ones, and each key seen clears one low bit. Reading all three
        // keys leaves 0xfffffff8. Reading only uid leaves 0xfffffffe, whose set bits 0x2 and 0x4
        // tell the defaults constructor to default actionType and aid.
        var mask = -1
        while(reader.hasNext()) {
            when(reader.selectName(options)) {
                    0 -> {
                 uid = stringAdapter.fromJson(reader)
                 mask = mask and 0x1.inv()
                    }
                    1 -> {
                 actionType = stringAdapter.fromJson(reader)
                 mask = mask and 0x2.inv()
                    }
                    2 -> {
                 aid = stringAdapter.fromJson(reader)
                 mask = mask and 0x4.inv()
                    }
                
                -1 -> {
                    // selectName does not consume a name it fails to match, so that name and its
                    // value are skipped here, which ignores unknown keys.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Every property was present: call the primary constructor, else the defaults constructor with the mask
        return if (mask == 0xfffffff8.toInt()) {
            UserAudit(
                    uid = uid,
                    actionType = actionType,
                    aid = aid
            )
        } else {
            var localConstructor = constructorRef
            if (localConstructor == null) {
                localConstructor =
                        UserAudit::class.java.getDeclaredConstructor(
                        String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType, kotlin.jvm.internal.DefaultConstructorMarker::class.java)
                constructorRef = localConstructor
            }
            localConstructor.newInstance( uid, actionType, aid, mask,
                    null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: UserAudit?) {
        if(value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("uid")
        stringAdapter.toJson(writer, value_.uid)
        writer.name("action_type")
        stringAdapter.toJson(writer, value_.actionType)
        writer.name("aid")
        stringAdapter.toJson(writer, value_.aid)

        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(UserAudit)"
}

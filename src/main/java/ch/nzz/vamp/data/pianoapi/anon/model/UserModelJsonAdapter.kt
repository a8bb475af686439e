/*
 * Converts between JSON objects and UserModel with Moshi's streaming reader and writer. Reading
 * matches keys against a fixed name table, hands each value to a String or Boolean adapter, and
 * clears one mask bit per property seen. When all five were seen, the primary constructor runs.
 * Otherwise a cached default-argument constructor takes the mask, so unseen properties keep their
 * defaults.
 */
package ch.nzz.vamp.data.pianoapi.anon.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class UserModelJsonAdapter(moshi: Moshi) : JsonAdapter<UserModel>() {

    /**
     * selectName returns a key's index in this list, and that index chooses the when branch below,
     * so this order and those branches must change together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "uid", "first_name", "last_name", "email", "valid" )

    /**
     * This adapter serves all four string properties; both adapters are resolved from the Moshi
     * instance once, when this adapter is built.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter( String::class.java,
        emptySet(), "uid" )

    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter( Boolean::class.javaObjectType,
        emptySet(), "valid" )

    /**
     * Fetched on first need and reused afterwards; volatile so other threads see the stored
     * handle.
     */
    @Volatile
    private var constructorRef: Constructor<UserModel>? = null

    override fun fromJson(reader: JsonReader): UserModel  {
        reader.beginObject()
        
        var uid: String? = null
        var firstName: String? = null
        var lastName: String? = null
        var email: String? = null
        var valid: Boolean? = null
        // A bit stays set for each property that was absent from the JSON
        var mask: Int = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Both the name and the value are consumed, so the reader moves on to the next
                    // key.
                    reader.skipName()
                    reader.skipValue()
                    
                }
                0 -> {
                    uid = stringAdapter.fromJson(reader)
                    
                    // A repeated key overwrites the value and clears the same bit again; an
                    // explicit JSON null still counts as present.
                    mask = mask and 0x0000001.inv()
                }
                1 -> {
                    firstName = stringAdapter.fromJson(reader)
                    
                    mask = mask and 0x0000002.inv()
                }
                2 -> {
                    lastName = stringAdapter.fromJson(reader)
                    
                    mask = mask and 0x0000004.inv()
                }
                3 -> {
                    email = stringAdapter.fromJson(reader)
                    
                    mask = mask and 0x0000008.inv()
                }
                4 -> {
                    valid = booleanAdapter.fromJson(reader)
                    
                    mask = mask and 0x0000010.inv()
                }
            }
        }
        reader.endObject()
        // 0xffffffe0 is -1 with bits 0 to 4 cleared. If only uid and email arrive, mask is
        // 0xfffffff6 and the else branch runs with bits 2, 4 and 16 still set.
        return if (mask == 0xffffffe0.toInt()) {
            UserModel( uid, firstName, lastName, email, valid)
        } else {
            // Missing properties fall back to their defaults through the synthetic constructor
            val constructorRef = this.constructorRef ?:
                            UserModel::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                    String::class.java, String::class.java, Boolean::class.javaObjectType, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The mask's set bits tell Kotlin which parameters take their defaults; the final null
            // fills the marker slot.
            constructorRef.newInstance( uid, firstName, lastName, email, valid, mask, null)
        }
    }

    
    override fun toJson(writer: JsonWriter, value: UserModel?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("uid")
        stringAdapter.toJson(writer, value.uid)
        writer.name("first_name")
        stringAdapter.toJson(writer, value.firstName)
        writer.name("last_name")
        stringAdapter.toJson(writer, value.lastName)
        writer.name("email")
        stringAdapter.toJson(writer, value.email)
        writer.name("valid")
        booleanAdapter.toJson(writer, value.valid)

        writer.endObject()
    }


    override fun toString(): String {

        // 31 is the exact length of the appended text.
        return buildString(31) { append("GeneratedJsonAdapter(UserModel)") }
    }
}

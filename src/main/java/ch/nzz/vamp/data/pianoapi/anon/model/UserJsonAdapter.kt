/*
 * Converts User to and from a JSON object with six snake_case keys, through one shared String
 * adapter and one Date adapter. fromJson matches keys by name in any order, keeps each value in a
 * local and clears that key's bit in a mask. It then calls the plain constructor when all six keys
 * arrived, or else the Kotlin defaults constructor by reflection, cached in constructorRef. toJson
 * writes the six keys back in a fixed order.
 */
package ch.nzz.vamp.data.pianoapi.anon.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Date

class UserJsonAdapter(moshi: Moshi) : JsonAdapter<User>() {
    /**
     * selectName returns a key's position in this list, so this order must match the when branches
     * and the bit each one clears: "uid" is 0 with bit 0x1, and "create_date" is 5 with bit 0x20.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "uid",
        "email",
        "first_name",
        "last_name",
        "personal_name",
        "create_date"
    )

    /**
     * All five String properties share this adapter; "uid" only labels the lookup.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "uid"
    )

    /**
     * Moshi has no built-in Date adapter, so the Moshi passed in must supply one or this lookup
     * throws while the adapter is built.
     */
    private val dateAdapter: JsonAdapter<Date?> = moshi.adapter(Date::class.java, emptySet(),
        "createDate"
    )

    /**
     * Set by the first call that needs the defaults constructor and reused after that; concurrent
     * first calls may each look it up and store it.
     */
    @Volatile
    private var constructorRef: Constructor<User>? = null

    override fun fromJson(reader: JsonReader): User {
        var uid: String? = null
        var email: String? = null
        var firstName: String? = null
        var lastName: String? = null
        var personalName: String? = null
        var createDate: Date? = null
        // One bit per property; a cleared bit means the property was present in the JSON.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value, and a JSON null still counts as present
            // and clears its bit.
            when (reader.selectName(options)) {
                0 -> {
                    uid = stringAdapter.fromJson(reader)
                    mask = mask and 0x1.inv()
                }
                1 -> {
                    email = stringAdapter.fromJson(reader)
                    mask = mask and 0x2.inv()
                }
                2 -> {
                    firstName = stringAdapter.fromJson(reader)
                    mask = mask and 0x4.inv()
                }
                3 -> {
                    lastName = stringAdapter.fromJson(reader)
                    mask = mask and 0x8.inv()
                }
                4 -> {
                    personalName = stringAdapter.fromJson(reader)
                    mask = mask and 0x10.inv()
                }
                5 -> {
                    createDate = dateAdapter.fromJson(reader)
                    mask = mask and 0x20.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Clearing all six low bits of -1 gives -64, so any missing key leaves a bit set and falls
        // through to reflection.
        if (mask == -64) {
            // All properties were present, so the primary constructor is enough.
            return User(
                uid = uid,
                email = email,
                firstName = firstName,
                lastName = lastName,
                personalName = personalName,
                createDate = createDate,
            )
        }
        // Missing properties take their default values through the synthetic defaults constructor.
        val localConstructor: Constructor<User> = constructorRef ?: User::class.java.getDeclaredConstructor(
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            Date::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it }
        // The Kotlin defaults constructor takes the mask after the six values, and each set bit
        // makes User use its own default, ignoring the null passed; for JSON without "email", bit
        // 0x2 stays set. The final null fills the marker parameter.
        return localConstructor.newInstance(
            uid,
            email,
            firstName,
            lastName,
            personalName,
            createDate,
            mask,
            null
        )
    }

    /**
     * Keys are written in a fixed order; a null value becomes JSON null, which JsonWriter drops
     * together with its name unless serializeNulls is on.
     */
    override fun toJson(writer: JsonWriter, value: User?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("uid")
        stringAdapter.toJson(writer, value.uid)
        writer.name("email")
        stringAdapter.toJson(writer, value.email)
        writer.name("first_name")
        stringAdapter.toJson(writer, value.firstName)
        writer.name("last_name")
        stringAdapter.toJson(writer, value.lastName)
        writer.name("personal_name")
        stringAdapter.toJson(writer, value.personalName)
        writer.name("create_date")
        dateAdapter.toJson(writer, value.createDate)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(User)"
}

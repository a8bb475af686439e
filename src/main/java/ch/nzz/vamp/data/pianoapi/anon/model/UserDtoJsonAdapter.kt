/*
 * Converts UserDto to and from a JSON object with six keys. Reading walks the object once, storing
 * each matched key's value in a local and clearing its bit in an int mask, and it skips unknown
 * keys. It then builds the result either directly or through Kotlin's defaults constructor, which
 * is looked up by reflection on first need and cached in a volatile field. Writing emits all six
 * keys in a fixed order, the strings through one shared adapter and the date through a separate
 * one.
 */
package ch.nzz.vamp.data.pianoapi.anon.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import java.util.Date

class UserDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UserDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("uid", "email", "first_name",
            "last_name", "personal_name", "create_date")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "uid")

    /**
     * The Date adapter comes from the given Moshi, so the date format read and written is whatever
     * that Moshi supplies for Date.
     */
    private val dateAdapter: JsonAdapter<Date?> = moshi.adapter(Date::class.java, emptySet(),
            "createDate")

    @Volatile
    private var constructorRef: Constructor<UserDto>? = null

    override fun fromJson(reader: JsonReader): UserDto {
        reader.beginObject()
            var uid: String? = null
            var email: String? = null
            var firstName: String? = null
            var lastName: String? = null
            var personalName: String? = null
            var createDate: Date? = null
        // For example, JSON with only uid and create_date clears bits 0x1 and 0x20, giving
        // 0xffffffde. That differs from 0xffffffc0, so the defaults constructor runs, and the
        // still-set bits 0x2 to 0x10 default email, firstName, lastName and personalName to null.
        // A repeated key overwrites its local and leaves its bit cleared.
        var mask = -1
        while(reader.hasNext()) {
            when(reader.selectName(options)) {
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
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Every property was present: call the primary constructor, else the defaults constructor with the mask
        return if (mask == 0xffffffc0.toInt()) {
            UserDto(
                    uid = uid,
                    email = email,
                    firstName = firstName,
                    lastName = lastName,
                    personalName = personalName,
                    createDate = createDate
            )
        } else {
            // Copying the field into a local avoids a second volatile read. Concurrent first calls
            // may each run the lookup, and each stores an equal constructor.
            var localConstructor = constructorRef
            if (localConstructor == null) {
                localConstructor =
                        UserDto::class.java.getDeclaredConstructor(
                        String::class.java, String::class.java, String::class.java,
                        String::class.java, String::class.java, Date::class.java,
                                Int::class.javaPrimitiveType, kotlin.jvm.internal.DefaultConstructorMarker::class.java)
                constructorRef = localConstructor
            }
            // The trailing null fills the marker parameter that the defaults constructor's
            // signature requires.
            localConstructor.newInstance( uid, email, firstName, lastName,
                    personalName, createDate, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: UserDto?) {
        if(value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("uid")
        stringAdapter.toJson(writer, value_.uid)
        writer.name("email")
        stringAdapter.toJson(writer, value_.email)
        writer.name("first_name")
        stringAdapter.toJson(writer, value_.firstName)
        writer.name("last_name")
        stringAdapter.toJson(writer, value_.lastName)
        writer.name("personal_name")
        stringAdapter.toJson(writer, value_.personalName)
        writer.name("create_date")
        dateAdapter.toJson(writer, value_.createDate)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(UserDto)"
}

/*
 * Converts UserInfo to and from a JSON object with six keys, passing each value to an adapter for
 * its type. One string adapter is shared by four fields, alongside a boxed Boolean adapter and a
 * UserModel adapter for the nested user object. fromJson records which keys appeared in a bit mask
 * and uses it to choose between the primary constructor and the reflected defaults constructor
 * cached in constructorRef. toJson writes every key in declaration order.
 */
package ch.nzz.vamp.data.pianoapi.anon.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

class UserInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UserInfo>() {
    private val options: JsonReader.Options =
            JsonReader.Options.of("user_lang", "is_new_customer", "user", "country_code", 
            "postal_code", "tax_support")

    /**
     * The third argument only names the field in lookup error messages. This same adapter also
     * decodes country_code, postal_code and tax_support.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "userLang")

    /**
     * Looks up the boxed Boolean type to match the nullable Boolean? property.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> =
            moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isNewCustomer")

    /**
     * Nested user objects are decoded and encoded entirely by the adapter that Moshi supplies for
     * UserModel.
     */
    private val userModelAdapter: JsonAdapter<UserModel?> =
            moshi.adapter(UserModel::class.java, emptySet(), "user")

    @Volatile
    private var constructorRef: Constructor<UserInfo>? = null

    override fun fromJson(reader: JsonReader): UserInfo {
        reader.beginObject()
            var userLang: String? = null
            var isNewCustomer: Boolean? = null
            var user: UserModel? = null
            var countryCode: String? = null
            var postalCode: String? = null
            var taxSupport: String? = null
        // Bits 0x1 to 0x20 follow option indices 0 to 5, so with all six keys present the mask
        // ends as 0xffffffc0. If is_new_customer is missing, bit 0x2 stays set and the mask is
        // 0xffffffc2, so the defaults constructor gives isNewCustomer its null default.
        var mask = -1
        while(reader.hasNext()) {
            when(reader.selectName(options)) {
                    0 -> {
                 userLang = stringAdapter.fromJson(reader)
                 mask = mask and 0x1.inv()
                    }
                    1 -> {
                 isNewCustomer = booleanAdapter.fromJson(reader)
                 mask = mask and 0x2.inv()
                    }
                    2 -> {
                 user = userModelAdapter.fromJson(reader)
                 mask = mask and 0x4.inv()
                    }
                    3 -> {
                 countryCode = stringAdapter.fromJson(reader)
                 mask = mask and 0x8.inv()
                    }
                    4 -> {
                 postalCode = stringAdapter.fromJson(reader)
                 mask = mask and 0x10.inv()
                    }
                    5 -> {
                 taxSupport = stringAdapter.fromJson(reader)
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
            UserInfo(
                    userLang = userLang,
                    isNewCustomer = isNewCustomer,
                    user = user,
                    countryCode = countryCode,
                    postalCode = postalCode,
                    taxSupport = taxSupport
            )
        } else {
            var localConstructor = constructorRef
            if (localConstructor == null) {
                // The parameter types must match the defaults constructor exactly, including the
                // boxed Boolean for the nullable flag. Any mismatch makes getDeclaredConstructor
                // throw NoSuchMethodException.
                localConstructor =
                        UserInfo::class.java.getDeclaredConstructor(
                        String::class.java, Boolean::class.javaObjectType,
                        UserModel::class.java, String::class.java, String::class.java,
                        String::class.java, Int::class.javaPrimitiveType,
                        kotlin.jvm.internal.DefaultConstructorMarker::class.java)
                constructorRef = localConstructor
            }
            // The mask is passed unchanged, and its bits above 0x20 are still set but lie outside
            // the six properties.
            localConstructor.newInstance( userLang, isNewCustomer, user, countryCode,
                    postalCode, taxSupport, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: UserInfo?) {
        if(value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("user_lang")
        stringAdapter.toJson(writer, value_.userLang)
        writer.name("is_new_customer")
        booleanAdapter.toJson(writer, value_.isNewCustomer)
        writer.name("user")
        userModelAdapter.toJson(writer, value_.user)
        writer.name("country_code")
        stringAdapter.toJson(writer, value_.countryCode)
        writer.name("postal_code")
        stringAdapter.toJson(writer, value_.postalCode)
        writer.name("tax_support")
        stringAdapter.toJson(writer, value_.taxSupport)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(UserInfo)"
}

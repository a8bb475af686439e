/*
 * Converts between JSON objects and OAuthToken for Moshi. fromJson reads the object once. It sends
 * each known key, by its index in options, to one of two shared value adapters, records in a bit
 * mask which keys it saw, and skips unknown keys. The mask then chooses between the plain
 * constructor and a cached synthetic defaults constructor. toJson writes the four keys back in a
 * fixed order.
 */
package ch.nzz.vamp.data.pianoapi.anon.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class OAuthTokenJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<OAuthToken>() {
    /**
     * The order of these names fixes the index selectName returns, so it must match the when
     * branches in fromJson and the bit each branch clears.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "access_token",
        "expires_in",
        "refresh_token",
        "token_type",
    )

    /**
     * One adapter instance serves all three string properties.
     */
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "accessToken")

    /**
     * Asks for the boxed Integer type because expiresIn is nullable and a primitive int cannot
     * hold null.
     */
    private val integerAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "expiresIn")

    @Volatile
    private var constructorRef: Constructor<OAuthToken>? = null

    override fun toString(): String = "GeneratedJsonAdapter(${OAuthToken::class.simpleName})"

    override fun fromJson(reader: JsonReader): OAuthToken {
        var accessToken: String? = null
        var expiresIn: Int? = null
        var refreshToken: String? = null
        var tokenType: String? = null
        // Each cleared bit marks a field that was present in the JSON
        var mask = -1
        // The mask starts at -1, all 32 bits set, and its low four bits stand for the four
        // properties in constructor order.
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    accessToken = stringAdapter.fromJson(reader)
                    // Clears bit 0; a repeated key only overwrites the value, since clearing an
                    // already cleared bit changes nothing.
                    mask = mask and 1.inv()
                }
                1 -> {
                    expiresIn = integerAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    refreshToken = stringAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }
                3 -> {
                    tokenType = stringAdapter.fromJson(reader)
                    mask = mask and 8.inv()
                }
                -1 -> {
                    // selectName gave -1 for a name not in options, so both the name and its value
                    // are consumed to leave the reader at the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Seeing all four keys clears exactly the low four bits, giving 0xfffffff0. A payload
        // without refresh_token leaves bit 2 set, gives 0xfffffff4 and goes to the else branch.
        return if (mask == 0xfffffff0.toInt()) {

            OAuthToken(
                accessToken = accessToken,
                expiresIn = expiresIn,
                refreshToken = refreshToken,
                tokenType = tokenType,
            )
        } else {
            // At least one key was missing, so construction goes through the Kotlin synthetic
            // constructor, which applies the parameter default for each bit still set; every
            // default here is null.
            var localConstructor: Constructor<OAuthToken>? = constructorRef


                if (localConstructor == null) {
                    // The synthetic signature is the four parameter types followed by the int mask
                    // and the marker type; a mismatch makes getDeclaredConstructor throw
                    // NoSuchMethodException.
                    localConstructor = OAuthToken::class.java.getDeclaredConstructor(
                        String::class.java,
                        java.lang.Integer::class.java,
                        String::class.java,
                        String::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER,
                    )
                    // Two threads may both do the lookup; each finds the same constructor, so
                    // either write leaves a usable cache.
                    this.constructorRef = localConstructor
                }


            // The mask is passed as built, and the marker argument is left null.
            localConstructor!!.newInstance(
                accessToken,
                expiresIn,
                refreshToken,
                tokenType,
                mask,
                null,
            )
        }
    }


    /**
     * Writes the keys in the same order as options, handing each value to the adapter for its
     * type.
     */
    override fun toJson(
        writer: JsonWriter,
        value_: OAuthToken?,
    ) {
        // A null token is rejected with an exception instead of being written as JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
            writer.name("access_token")
            stringAdapter.toJson(writer, value_.accessToken)
            writer.name("expires_in")
            integerAdapter.toJson(writer, value_.expiresIn)
            writer.name("refresh_token")
            stringAdapter.toJson(writer, value_.refreshToken)
            writer.name("token_type")
            stringAdapter.toJson(writer, value_.tokenType)
        writer.endObject()
    }


}

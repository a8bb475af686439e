/*
 * Converts Currency to and from JSON for Moshi. While reading, a bit mask records which of the two
 * keys appeared. A missing key sends construction through a defaults constructor, looked up by
 * reflection once and cached in constructorRef. toJson always writes both keys in the same order.
 */
package ch.nzz.vamp.data.pianoapi.anon.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CurrencyJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Currency>() {
  private val options: JsonReader.Options =
      JsonReader.Options.of("currency_code", "currency_symbol")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "currencyCode")

  @Volatile
  private var constructorRef: Constructor<Currency>? = null

  override fun toString(): String = "GeneratedJsonAdapter(Currency)"

  override fun fromJson(reader: JsonReader): Currency {
    var currencyCode: String? = null
    var currencySymbol: String? = null
    // Bits 0 and 1 track currency_code and currency_symbol; a bit still set after the loop means
    // that key was absent.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          currencyCode = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          currencySymbol = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 2.inv()
        }
        -1 -> {
          // Unknown keys and their values are skipped.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -4 has both low bits cleared, so both keys were read.
    return if (mask0 == -4) {
      Currency(
          currencyCode, 
          currencySymbol
      )
    } else {
      // Example: with only currency_code present, mask0 is -2. That leaves bit 1 set, so
      // currencySymbol takes its default.
      val localConstructor: Constructor<Currency> = this.constructorRef ?:
          Currency::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it }
      localConstructor.newInstance(
          currencyCode, 
          currencySymbol, 
          mask0, 
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: Currency?) {
    // Throws on null input; wrap with nullSafe() to allow it.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("currency_code")
    nullableStringAdapter.toJson(writer, value_.currencyCode)
    writer.name("currency_symbol")
    nullableStringAdapter.toJson(writer, value_.currencySymbol)
    writer.endObject()
  }
}

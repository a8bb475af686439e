/*
 * Converts DatatransApplePayConfig to and from a single-key JSON object for Moshi. fromJson reads
 * url if present and skips any other key. A one-bit mask then chooses between the plain
 * constructor and a reflective defaults constructor cached in constructorRef. toJson writes the
 * url key back.
 */
package ch.nzz.vamp.data.pianoapi.anon.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DatatransApplePayConfigJsonAdapter(
  moshi: Moshi
) : JsonAdapter<DatatransApplePayConfig>() {
  private val options: JsonReader.Options = JsonReader.Options.of("url")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "url")

  @Volatile
  private var constructorRef: Constructor<DatatransApplePayConfig>? = null

  override fun toString(): String = "GeneratedJsonAdapter(DatatransApplePayConfig)"

  override fun fromJson(reader: JsonReader): DatatransApplePayConfig {
    var url: String? = null
    // Bit 0 stays set only when no url key appears.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          url = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 1.inv()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -2 means the url key was read, even if its value was null.
    return if (mask0 == -2) {
      DatatransApplePayConfig(
          url
      )
    } else {
      // When url is absent, mask0 stays -1 and the cached defaults constructor applies the
      // declared default.
      val localConstructor: Constructor<DatatransApplePayConfig> = this.constructorRef ?:
          DatatransApplePayConfig::class.java.getDeclaredConstructor(String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it }
      localConstructor.newInstance(
          url, 
          mask0, 
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: DatatransApplePayConfig?) {
    // Null input is rejected; wrap with nullSafe() to write nulls.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("url")
    nullableStringAdapter.toJson(writer, value_.url)
    writer.endObject()
  }
}

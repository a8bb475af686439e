/*
 * Converts ExternalCss to and from JSON for Moshi. fromJson reads the five known keys through a
 * string adapter and a boxed integer adapter, and skips unknown keys. A bit mask records which
 * keys appeared. If any key is missing, construction goes through a reflective defaults
 * constructor, which is cached after its first lookup. toJson writes all five keys in options
 * order.
 */
package ch.nzz.vamp.data.pianoapi.anon.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ExternalCssJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ExternalCss>() {
  private val options: JsonReader.Options = JsonReader.Options.of("title", "url", "status",
      "position", "external_css_id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "title")

  /**
   * The boxed Int type lets position hold null.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "position")

  @Volatile
  private var constructorRef: Constructor<ExternalCss>? = null

  override fun toString(): String = "GeneratedJsonAdapter(ExternalCss)"

  override fun fromJson(reader: JsonReader): ExternalCss {
    var title: String? = null
    var url: String? = null
    var status: String? = null
    var position: Int? = null
    var externalCssId: String? = null
    // Five bits, valued 1 through 16, track the five keys in options order.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          title = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          url = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 2.inv()
        }
        2 -> {
          status = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 4.inv()
        }
        3 -> {
          position = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 8.inv()
        }
        4 -> {
          externalCssId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 16.inv()
        }
        -1 -> {
          // Unknown keys and their values are skipped so that extra fields don't break parsing.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -32 has bits 0 to 4 cleared, meaning all five keys appeared.
    return if (mask0 == -32) {
      ExternalCss(
          title, 
          url, 
          status, 
          position, 
          externalCssId
      )
    } else {
      // The parameter types must match the defaults constructor exactly: the five properties with
      // position boxed, then the mask int and the marker. Example: JSON with only title and url
      // gives mask0 -4, so status, position and externalCssId take their defaults.
      val localConstructor: Constructor<ExternalCss> = this.constructorRef ?:
          ExternalCss::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, Int::class.javaObjectType, String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it }
      localConstructor.newInstance(
          title, 
          url, 
          status, 
          position, 
          externalCssId, 
          mask0, 
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: ExternalCss?) {
    // Null input throws; wrap with nullSafe() to accept it.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    nullableStringAdapter.toJson(writer, value_.title)
    writer.name("url")
    nullableStringAdapter.toJson(writer, value_.url)
    writer.name("status")
    nullableStringAdapter.toJson(writer, value_.status)
    // position goes through the nullable Int adapter, so a null position is written like the null
    // strings.
    writer.name("position")
    nullableIntAdapter.toJson(writer, value_.position)
    writer.name("external_css_id")
    nullableStringAdapter.toJson(writer, value_.externalCssId)
    writer.endObject()
  }
}

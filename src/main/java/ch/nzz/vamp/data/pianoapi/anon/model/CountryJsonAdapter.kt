/*
 * Converts Country to and from JSON objects for Moshi. fromJson matches each key against the
 * options table and reads its value through a shared delegate adapter. It also records in a bit
 * mask which keys appeared. The mask then decides between calling the plain constructor and a
 * defaults constructor found by reflection and cached in constructorRef. toJson writes all four
 * keys in a fixed order.
 */
package ch.nzz.vamp.data.pianoapi.anon.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CountryJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Country>() {
  /**
   * The key order here fixes the indices selectName returns, so the cases in fromJson must follow
   * the same order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("country_name", "country_code",
      "country_id", "regions")

  /**
   * One string adapter serves all three string properties.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "countryName")

  private val nullableListOfRegionAdapter: JsonAdapter<List<Region>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Region::class.java), emptySet(),
      "regions")

  /**
   * Caches the defaults constructor; Volatile makes a value stored by one thread visible to
   * others, and a lost race only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<Country>? = null

  override fun toString(): String = "GeneratedJsonAdapter(Country)"

  override fun fromJson(reader: JsonReader): Country {
    var countryName: String? = null
    var countryCode: String? = null
    var countryId: String? = null
    var regions: List<Region>? = null
    // Every bit starts set, meaning use the default. Reading a key clears its bit even when the
    // JSON value is null. A repeated key just overwrites the variable.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          countryName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          countryCode = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 2.inv()
        }
        2 -> {
          countryId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 4.inv()
        }
        3 -> {
          regions = nullableListOfRegionAdapter.fromJson(reader)
          mask0 = mask0 and 8.inv()
        }
        -1 -> {
          // Unknown keys are skipped along with their values, so extra fields don't fail parsing.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -16 has bits 0 to 3 all cleared, so every key was present and the plain constructor
    // suffices.
    return if (mask0 == -16) {
      Country(
          countryName, 
          countryCode, 
          countryId, 
          regions
      )
    } else {
      // Example: with only country_name and regions present, mask0 goes from -1 to -2, then to
      // -10. Bits 1 and 2 stay set, so the defaults constructor fills countryCode and countryId.
      val localConstructor: Constructor<Country> = this.constructorRef ?:
          Country::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, List::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The mask tells the constructor which parameters to default, and the trailing null fills
      // its marker parameter.
      localConstructor.newInstance(
          countryName, 
          countryCode, 
          countryId, 
          regions, 
          mask0, 
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: Country?) {
    // Null input is rejected; wrapping the adapter with nullSafe() writes JSON null instead.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are written even for null properties; whether nulls reach the output depends on the
    // writer's serializeNulls setting.
    writer.beginObject()
    writer.name("country_name")
    nullableStringAdapter.toJson(writer, value_.countryName)
    writer.name("country_code")
    nullableStringAdapter.toJson(writer, value_.countryCode)
    writer.name("country_id")
    nullableStringAdapter.toJson(writer, value_.countryId)
    writer.name("regions")
    nullableListOfRegionAdapter.toJson(writer, value_.regions)
    writer.endObject()
  }
}

/*
 * Converts AccessDTO to and from JSON through Moshi. The constructor asks the given Moshi for one
 * sub-adapter per property type. fromJson walks the object's keys, matches each against a fixed
 * option table, and records in a bit mask which of the nine keys were seen. If all nine appeared,
 * the primary constructor is called; otherwise a reflectively found defaults constructor, cached
 * in a volatile field, receives the mask so unseen properties take their defaults. toJson writes
 * the nine keys back in table order.
 */
package ch.nzz.vamp.data.pianoapi.anon.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonReader
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Date

class AccessDTOJsonAdapter(moshi: Moshi) : JsonAdapter<AccessDTO>() {
  /**
   * Key order here fixes the indices 0 to 8 that selectName returns, which the when branches and
   * mask bits in fromJson rely on, so any reorder must change both together.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("access_id", "parent_access_id",
      "granted", "user", "resource", "expire_date", "start_date", "can_revoke_access", "term")

  /**
   * One String adapter serves both access_id and parent_access_id; the last argument only names
   * the field in lookup error messages.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "accessId")

  /**
   * javaObjectType yields boxed Boolean so a JSON null maps to null; granted and can_revoke_access
   * share it.
   */
  private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "granted")

  private val userDtoAdapter: JsonAdapter<UserDto?> = moshi.adapter(UserDto::class.java,
      emptySet(), "user")

  private val resourceDtoAdapter: JsonAdapter<ResourceDto?> =
      moshi.adapter(ResourceDto::class.java, emptySet(), "resource")

  /**
   * Shared by expire_date and start_date; the date format is whatever the Date adapter supplied by
   * the given Moshi uses.
   */
  private val dateAdapter: JsonAdapter<Date?> = moshi.adapter(Date::class.java, emptySet(),
      "expireDate")

  private val termAdapter: JsonAdapter<Term?> = moshi.adapter(Term::class.java, emptySet(), "term")

  @Volatile
  private var constructorRef: Constructor<AccessDTO>? = null

  /**
   * Capacity 31 equals the length of "GeneratedJsonAdapter(AccessDTO)": 21 + 9 + 1.
   */
  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("AccessDTO")
      append(')')
    }

  override fun fromJson(reader: JsonReader): AccessDTO {
    var accessId: String? = null
    var parentAccessId: String? = null
    var granted: Boolean? = null
    var user: UserDto? = null
    var resource: ResourceDto? = null
    var expireDate: Date? = null
    var startDate: Date? = null
    var canRevokeAccess: Boolean? = null
    var term: Term? = null
    // All 32 bits start set, and reading key index i clears bit i, so a low bit still set
    // afterwards marks a key that never appeared; a key repeated in the input keeps its last
    // value.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          accessId = stringAdapter.fromJson(reader)
          mask = mask and 0xfffffffe.toInt()
        }

        1 -> {
          parentAccessId = stringAdapter.fromJson(reader)
          mask = mask and 0xfffffffd.toInt()
        }

        2 -> {
          granted = booleanAdapter.fromJson(reader)
          mask = mask and 0xfffffffb.toInt()
        }

        3 -> {
          user = userDtoAdapter.fromJson(reader)
          mask = mask and 0xfffffff7.toInt()
        }

        4 -> {
          resource = resourceDtoAdapter.fromJson(reader)
          mask = mask and 0xffffffef.toInt()
        }

        5 -> {
          expireDate = dateAdapter.fromJson(reader)
          mask = mask and 0xffffffdf.toInt()
        }

        6 -> {
          startDate = dateAdapter.fromJson(reader)
          mask = mask and 0xffffffbf.toInt()
        }

        7 -> {
          canRevokeAccess = booleanAdapter.fromJson(reader)
          mask = mask and 0xffffff7f.toInt()
        }

        8 -> {
          term = termAdapter.fromJson(reader)
          mask = mask and 0xfffffeff.toInt()
        }

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffe00 is -1 with the low nine bits cleared, meaning every key was present, possibly as
    // null, so no defaults are needed.
    if (mask == 0xfffffe00.toInt()) {
        return AccessDTO(accessId, parentAccessId, granted, user, resource, expireDate, startDate,
            canRevokeAccess, term)
    } else {
        // Example: if only access_id and granted arrive, bits 0 and 2 are cleared, giving
        // 0xfffffffa, and this branch runs; the parameter list mirrors the Kotlin defaults
        // constructor: nine properties, an int mask, then a marker.
        val localConstructor: Constructor<AccessDTO>? = this.constructorRef ?:
                AccessDTO::class.java.getDeclaredConstructor(String::class.java, String::class.java,
            Boolean::class.javaObjectType, UserDto::class.java, ResourceDto::class.java,
            Date::class.java, Date::class.java, Boolean::class.javaObjectType, Term::class.java,
            Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it
        }

        // The mask tells the constructor which properties to default, and the trailing null fills
        // the marker parameter.
        return localConstructor!!.newInstance(accessId, parentAccessId, granted, user, resource,
        expireDate, startDate, canRevokeAccess, term, mask, null)
    }
  }

  override fun toJson(writer: JsonWriter, value: AccessDTO?) {
        // A null value throws here; callers that must write null wrap this adapter with
        // nullSafe().
        value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    // All nine names are always written; whether null values appear in the output depends on the
    // writer's serializeNulls setting.
    writer.beginObject()
    writer.name("access_id")
    stringAdapter.toJson(writer, value.accessId)
    writer.name("parent_access_id")
    stringAdapter.toJson(writer, value.parentAccessId)
    writer.name("granted")
    booleanAdapter.toJson(writer, value.granted)
    writer.name("user")
    userDtoAdapter.toJson(writer, value.user)
    writer.name("resource")
    resourceDtoAdapter.toJson(writer, value.resource)
    writer.name("expire_date")
    dateAdapter.toJson(writer, value.expireDate)
    writer.name("start_date")
    dateAdapter.toJson(writer, value.startDate)
    writer.name("can_revoke_access")
    booleanAdapter.toJson(writer, value.canRevokeAccess)
    writer.name("term")
    termAdapter.toJson(writer, value.term)
    writer.endObject()
  }
}

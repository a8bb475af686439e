/*
 * Reads and writes Access objects as JSON for Moshi, with the same nine keys as the AccessDTO
 * adapter but User and Resource as nested types. Sub-adapters are obtained from Moshi once per
 * adapter instance. Parsing tracks the keys it meets in an int mask; a complete object goes
 * straight to the primary constructor, while a partial one goes through a cached reflective
 * defaults constructor that fills the missing properties. Writing emits every key in the same
 * order as the option table.
 */
package ch.nzz.vamp.data.pianoapi.anon.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonReader
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Date

class AccessJsonAdapter(moshi: Moshi) : JsonAdapter<Access>() {
  /**
   * selectName returns a key's position in this list, or -1 if absent, and fromJson's branches and
   * mask bits are numbered by that position.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("access_id", "parent_access_id",
      "granted", "user", "resource", "expire_date", "start_date", "can_revoke_access", "term")

  /**
   * Used for both string keys; "accessId" only labels the field if Moshi cannot find an adapter.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "accessId")

  /**
   * Boxed Boolean keeps JSON null representable and matches the Boolean? parameters of the
   * defaults constructor.
   */
  private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "granted")

  private val userAdapter: JsonAdapter<User?> = moshi.adapter(User::class.java, emptySet(), "user")

  private val resourceAdapter: JsonAdapter<Resource?> = moshi.adapter(Resource::class.java,
      emptySet(), "resource")

  /**
   * expire_date and start_date both go through this single Date adapter taken from the given
   * Moshi.
   */
  private val dateAdapter: JsonAdapter<Date?> = moshi.adapter(Date::class.java, emptySet(),
      "expireDate")

  private val termAdapter: JsonAdapter<Term?> = moshi.adapter(Term::class.java, emptySet(), "term")

  /**
   * Null until the first object with missing keys; after that lookup it is reused, and the
   * volatile write is seen by other threads.
   */
  @Volatile
  private var constructorRef: Constructor<Access>? = null

  /**
   * 28 is the exact length of "GeneratedJsonAdapter(Access)": 21 + 6 + 1.
   */
  override fun toString(): String = buildString(28) {
      append("GeneratedJsonAdapter(").append("Access")
      append(')')
    }

  override fun fromJson(reader: JsonReader): Access {
    var accessId: String? = null
    var parentAccessId: String? = null
    var granted: Boolean? = null
    var user: User? = null
    var resource: Resource? = null
    var expireDate: Date? = null
    var startDate: Date? = null
    var canRevokeAccess: Boolean? = null
    var term: Term? = null
    // -1 has every bit set; each recognised key clears the bit at its option index, so the mask
    // ends up listing absent keys as set bits.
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
          user = userAdapter.fromJson(reader)
          mask = mask and 0xfffffff7.toInt()
        }

        4 -> {
          resource = resourceAdapter.fromJson(reader)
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
    // Only when all nine low bits are cleared, i.e. every key was read even if its value was null,
    // is the primary constructor called directly.
    if (mask == 0xfffffe00.toInt()) {
        return Access(accessId, parentAccessId, granted, user, resource, expireDate, startDate,
            canRevokeAccess, term)
    } else {
        // Example: an object holding just term clears bit 8, leaving 0xfffffeff, so reflection
        // finds the constructor taking the nine properties, an int mask and a marker.
        val localConstructor: Constructor<Access>? = this.constructorRef ?:
                Access::class.java.getDeclaredConstructor(String::class.java, String::class.java,
            Boolean::class.javaObjectType, User::class.java, Resource::class.java, Date::class.java,
            Date::class.java, Boolean::class.javaObjectType, Term::class.java, Integer.TYPE,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it
        }

        // Set bits in mask make the constructor substitute the declared null defaults; the final
        // null is the marker argument.
        return localConstructor!!.newInstance(accessId, parentAccessId, granted, user, resource,
        expireDate, startDate, canRevokeAccess, term, mask, null)
    }
  }

  override fun toJson(writer: JsonWriter, value: Access?) {
        // Throws on a null value instead of writing JSON null; nullSafe() is the wrapper for
        // nullable output.
        value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    // Every key is written, and the writer's serializeNulls setting decides whether null entries
    // reach the output.
    writer.beginObject()
    writer.name("access_id")
    stringAdapter.toJson(writer, value.accessId)
    writer.name("parent_access_id")
    stringAdapter.toJson(writer, value.parentAccessId)
    writer.name("granted")
    booleanAdapter.toJson(writer, value.granted)
    writer.name("user")
    userAdapter.toJson(writer, value.user)
    writer.name("resource")
    resourceAdapter.toJson(writer, value.resource)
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

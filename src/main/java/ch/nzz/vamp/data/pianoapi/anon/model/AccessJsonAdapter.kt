package ch.nzz.vamp.data.pianoapi.anon.model

import com.squareup.moshi.JsonAdapter
import yj.b0_2
import yj.k0_2
import yj.u_2
import yj.v_2
import zj.c_2
import java.lang.reflect.Constructor
import java.util.Date

class AccessJsonAdapter(moshi: k0_2) : JsonAdapter<Access>() {
  /**
   * Each name's position is both its branch index in fromJson and the mask bit it clears; keep
   * them in step when editing.
   */
  private val options: u_2 = u_2.a("access_id", "parent_access_id",
      "granted", "user", "resource", "expire_date", "start_date", "can_revoke_access", "term")

  private val stringAdapter: JsonAdapter<String?> = moshi.c(String::class.java, emptySet(),
      "accessId")

  private val booleanAdapter: JsonAdapter<Boolean?> = moshi.c(Boolean::class.javaObjectType,
      emptySet(), "granted")

  private val userAdapter: JsonAdapter<User?> = moshi.c(User::class.java, emptySet(), "user")

  private val resourceAdapter: JsonAdapter<Resource?> = moshi.c(Resource::class.java,
      emptySet(), "resource")

  private val dateAdapter: JsonAdapter<Date?> = moshi.c(Date::class.java, emptySet(),
      "expireDate")

  private val termAdapter: JsonAdapter<Term?> = moshi.c(Term::class.java, emptySet(), "term")

  /**
   * Filled on the first object that lacks some field. Concurrent callers may each resolve it, but
   * they store equivalent constructors.
   */
  @Volatile
  private var constructorRef: Constructor<Access>? = null

  /**
   * Capacity 28 fits exactly: 21 characters of prefix, 6 of class name, 1 closing parenthesis.
   */
  override fun toString(): String = buildString(28) {
      append("GeneratedJsonAdapter(").append("Access")
      append(')')
    }

  override fun fromJson(reader: v_2): Access {
    var accessId: String? = null
    var parentAccessId: String? = null
    var granted: Boolean? = null
    var user: User? = null
    var resource: Resource? = null
    var expireDate: Date? = null
    var startDate: Date? = null
    var canRevokeAccess: Boolean? = null
    var term: Term? = null
    // Starts with all bits set; each branch clears its own bit when that name is read, even for a
    // null value.
    var mask = -1
    reader.c()
    while (reader.v()) {
      when (reader.t0(options)) {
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
          reader.v0()
          reader.w0()
        }
      }
    }
    reader.l()
    // Only when all nine names were read do the low nine bits all clear. Example: reading only
    // user and term gives 0xfffffef7, so the default path runs.
    if (mask == 0xfffffe00.toInt()) {
        return Access(accessId, parentAccessId, granted, user, resource, expireDate, startDate,
            canRevokeAccess, term)
    } else {
        // Kotlin's default-argument constructor takes the mask after the fields; a set bit makes
        // that parameter use its null default.
        val localConstructor: Constructor<Access>? = this.constructorRef ?:
                Access::class.java.getDeclaredConstructor(String::class.java, String::class.java,
            Boolean::class.javaObjectType, User::class.java, Resource::class.java, Date::class.java,
            Date::class.java, Boolean::class.javaObjectType, Term::class.java, Integer.TYPE,
            c_2.c).also {
          this.constructorRef = it
        }

        return localConstructor!!.newInstance(accessId, parentAccessId, granted, user, resource,
        expireDate, startDate, canRevokeAccess, term, mask, null)
    }
  }

  override fun toJson(writer: b0_2, value: Access?) {
        value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    writer.c()
    // Names are always written in this order, one per field, regardless of value.
    writer.x("access_id")
    stringAdapter.toJson(writer, value.accessId)
    writer.x("parent_access_id")
    stringAdapter.toJson(writer, value.parentAccessId)
    writer.x("granted")
    booleanAdapter.toJson(writer, value.granted)
    writer.x("user")
    userAdapter.toJson(writer, value.user)
    writer.x("resource")
    resourceAdapter.toJson(writer, value.resource)
    writer.x("expire_date")
    dateAdapter.toJson(writer, value.expireDate)
    writer.x("start_date")
    dateAdapter.toJson(writer, value.startDate)
    writer.x("can_revoke_access")
    booleanAdapter.toJson(writer, value.canRevokeAccess)
    writer.x("term")
    termAdapter.toJson(writer, value.term)
    writer.v()
  }
}

package ch.nzz.vamp.data.pianoapi.anon.model

import com.squareup.moshi.JsonAdapter
import yj.b0_2
import yj.k0_2
import yj.u_2
import yj.v_2
import zj.c_2
import java.lang.reflect.Constructor
import java.util.Date

class AccessDTOJsonAdapter(moshi: k0_2) : JsonAdapter<AccessDTO>() {
  /**
   * Each name's position here is the branch index in fromJson and the mask bit that branch clears;
   * reordering breaks both.
   */
  private val options: u_2 = u_2.a("access_id", "parent_access_id",
      "granted", "user", "resource", "expire_date", "start_date", "can_revoke_access", "term")

  private val stringAdapter: JsonAdapter<String?> = moshi.c(String::class.java, emptySet(),
      "accessId")

  private val booleanAdapter: JsonAdapter<Boolean?> = moshi.c(Boolean::class.javaObjectType,
      emptySet(), "granted")

  private val userDtoAdapter: JsonAdapter<UserDto?> = moshi.c(UserDto::class.java,
      emptySet(), "user")

  private val resourceDtoAdapter: JsonAdapter<ResourceDto?> =
      moshi.c(ResourceDto::class.java, emptySet(), "resource")

  private val dateAdapter: JsonAdapter<Date?> = moshi.c(Date::class.java, emptySet(),
      "expireDate")

  private val termAdapter: JsonAdapter<Term?> = moshi.c(Term::class.java, emptySet(), "term")

  /**
   * Resolved on the first object that lacks some field. Two threads may both resolve it, but each
   * stores an equivalent constructor.
   */
  @Volatile
  private var constructorRef: Constructor<AccessDTO>? = null

  /**
   * Capacity 31 fits the result exactly: 21 characters of prefix, 9 of class name, 1 closing
   * parenthesis.
   */
  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("AccessDTO")
      append(')')
    }

  override fun fromJson(reader: v_2): AccessDTO {
    var accessId: String? = null
    var parentAccessId: String? = null
    var granted: Boolean? = null
    var user: UserDto? = null
    var resource: ResourceDto? = null
    var expireDate: Date? = null
    var startDate: Date? = null
    var canRevokeAccess: Boolean? = null
    var term: Term? = null
    // Starts with all bits set; branch i clears bit i once that name is read, even when its value
    // is null.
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
          reader.v0()
          reader.w0()
        }
      }
    }
    reader.l()
    // Low nine bits all clear means every name appeared, so the plain constructor is used.
    // Example: reading only access_id and granted leaves 0xfffffffa.
    if (mask == 0xfffffe00.toInt()) {
        return AccessDTO(accessId, parentAccessId, granted, user, resource, expireDate, startDate,
            canRevokeAccess, term)
    } else {
        // Kotlin's default-argument constructor takes the mask after the nine fields; each set bit
        // makes that parameter take its declared default of null.
        val localConstructor: Constructor<AccessDTO>? = this.constructorRef ?:
                AccessDTO::class.java.getDeclaredConstructor(String::class.java, String::class.java,
            Boolean::class.javaObjectType, UserDto::class.java, ResourceDto::class.java,
            Date::class.java, Date::class.java, Boolean::class.javaObjectType, Term::class.java,
            Integer.TYPE, c_2.c).also {
          this.constructorRef = it
        }

        return localConstructor!!.newInstance(accessId, parentAccessId, granted, user, resource,
        expireDate, startDate, canRevokeAccess, term, mask, null)
    }
  }

  override fun toJson(writer: b0_2, value: AccessDTO?) {
        value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    writer.c()
    // All nine names are written in this fixed order, whatever their values.
    writer.x("access_id")
    stringAdapter.toJson(writer, value.accessId)
    writer.x("parent_access_id")
    stringAdapter.toJson(writer, value.parentAccessId)
    writer.x("granted")
    booleanAdapter.toJson(writer, value.granted)
    writer.x("user")
    userDtoAdapter.toJson(writer, value.user)
    writer.x("resource")
    resourceDtoAdapter.toJson(writer, value.resource)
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

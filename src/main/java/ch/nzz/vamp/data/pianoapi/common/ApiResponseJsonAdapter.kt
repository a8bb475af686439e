/*
 * Moshi adapter that reads an ApiResponse<T> from a JSON object and writes it back under the same
 * seven keys. Reading matches each name against a fixed options list and skips unknown keys. A bit
 * mask records which of the four defaulted paging fields appeared. If all four appeared, the
 * primary constructor is called directly. Otherwise Kotlin's default-arguments constructor is
 * called through reflection, and that constructor is cached in a field shared by all calls.
 */
package ch.nzz.vamp.data.pianoapi.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util
import java.lang.reflect.Constructor
import java.lang.reflect.Type
import java.util.Date

@Suppress("unused")
class ApiResponseJsonAdapter<T> constructor(
    moshi: Moshi,
    types: Array<Type>,
) : JsonAdapter<ApiResponse<T>>() {

    /**
     * Exactly one type argument is needed, the T of ApiResponse<T>; for ApiResponse<User> the
     * array is [User], and dataAdapter reads it at index 0.
     */
    init {
        require(types.size == 1) {
            buildString {
                append("TypeVariable mismatch: Expecting 1 type for generic type variables [T], but received ")
                append(types.size)
            }
        }
    }

    /**
     * The index order must match the when branches in fromJson: 0 is code, 1 is ts, up to 6 for
     * total.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("code", "ts", "data", "count", "limit", "offset", "total")

    private val codeAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
        emptySet(), "code")

    private val dateAdapter: JsonAdapter<Date> = moshi.adapter(Date::class.java,
        emptySet(), "date")

    private val dataAdapter: JsonAdapter<T> = moshi.adapter(types[0], emptySet(), "data")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "count")

    @Volatile
    private var constructorRef: Constructor<ApiResponse<T>>? = null

    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("ApiResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): ApiResponse<T> {
        var code: Int? = null
        var date: Date? = null
        var data: T? = null
        var count: Int? = null
        var limit: Int? = null
        var offset: Int? = null
        var total: Int? = null
        // Starts with all bits set. Bits 3 to 6 stand for count, limit, offset and total, and each
        // is cleared when its key is read, so a bit still set means that field takes its default.
        var mask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> code = codeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code", reader)
                1 -> date = dateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("date", "ts", reader)
                // A missing key and a JSON null are both accepted here, so data can stay null.
                2 -> data = dataAdapter.fromJson(reader)
                3 -> {
                    count = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0xfffffff7.toInt()
                }
                4 -> {
                    limit = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0xffffffef.toInt()
                }
                5 -> {
                    offset = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0xffffffdf.toInt()
                }
                6 -> {
                    total = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0xffffffbf.toInt()
                }
            }
        }
        reader.endObject()
        // With all four keys read, the mask is 0xffffffff with 0x78 cleared, which is 0xffffff87.
        if (mask == 0xffffff87.toInt()) {
            // Every parameter with a default value was read, so the primary constructor is called directly
            return ApiResponse<T>(
                code = code ?: throw Util.missingProperty("code", "code", reader),
                date = date ?: throw Util.missingProperty("date", "ts", reader),
                data = data as T,
                count = count,
                limit = limit,
                offset = offset,
                total = total
            )
        } else {
            // For example, a body with count and total but no limit or offset leaves the mask at
            // 0xffffffb7. That sends it down this path, where limit and offset get their default
            // of null. The parameter list mirrors the seven fields, followed by the mask and the
            // marker.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<ApiResponse<T>> = this.constructorRef ?:
            (ApiResponse::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
                Date::class.java, Any::class.java, Int::class.javaObjectType, Int::class.javaObjectType,
                Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ) as Constructor<ApiResponse<T>>).also { this.constructorRef = it }
            return localConstructor.newInstance(
                code ?: throw Util.missingProperty("code", "code", reader),
                date ?: throw Util.missingProperty("date", "ts", reader),
                data, count, limit, offset, total, mask, null
            )
        }
    }

    /**
     * Writes all seven keys in a fixed order, with date under ts; a null response throws instead
     * of being written.
     */
    override fun toJson(writer: JsonWriter, value: ApiResponse<T>?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code")
        codeAdapter.toJson(writer, value.code)
        writer.name("ts")
        dateAdapter.toJson(writer, value.date)
        writer.name("data")
        dataAdapter.toJson(writer, value.data)
        writer.name("count")
        nullableIntAdapter.toJson(writer, value.count)
        writer.name("limit")
        nullableIntAdapter.toJson(writer, value.limit)
        writer.name("offset")
        nullableIntAdapter.toJson(writer, value.offset)
        writer.name("total")
        nullableIntAdapter.toJson(writer, value.total)
        writer.endObject()
    }
}

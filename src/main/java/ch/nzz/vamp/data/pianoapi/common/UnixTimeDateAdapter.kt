/*
 * Moshi maps Unix seconds to Date and back; 1999 ms is written as 1, and the remainder is dropped.
 */
package ch.nzz.vamp.data.pianoapi.common

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import java.util.Date

internal class UnixTimeDateAdapter {

    @FromJson
    fun fromJson(time: Long): Date? {
        return Date(time * 1000)
    }

    @ToJson
    fun toJson(date: Date): Long {
        return date.time / 1000
    }
}

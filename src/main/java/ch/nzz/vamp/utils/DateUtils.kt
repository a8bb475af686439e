/*
 * Formats the Date as yyyy-MM-dd'T'HH:mm:ss followed by a numeric offset such as +0100, using the
 * default time zone.
 */
package ch.nzz.vamp.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

val Date.currentUTCTimeZoneDate: String
    get() {
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.ENGLISH)
        return simpleDateFormat.format(this)
    }

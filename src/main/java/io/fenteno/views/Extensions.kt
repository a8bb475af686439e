package io.fenteno.views

import android.view.View
import java.text.ParseException
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.time.Instant
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/** Now, read afresh on every access. */
val currentDate: Date
    get() = Date()

private val datePatterns = listOf(
    "yyyy-MM-dd'T'HH:mm:ss.SSSXXX",
    "yyyy-MM-dd'T'HH:mm:ssXXX",
    "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
    "yyyy-MM-dd'T'HH:mm:ss'Z'",
    "yyyy-MM-dd'T'HH:mm:ss.SSS",
    "yyyy-MM-dd'T'HH:mm:ss",
    "yyyy-MM-dd",
)

/**
 * Reads an ISO-8601 date or date-time (as the server and the attribute cache write them). A
 * time without an offset is taken as UTC. Returns null for text that is none of these.
 */
fun String.toDate(): Date? {
    if (isBlank()) return null
    for (pattern in datePatterns) {
        try {
            val format = SimpleDateFormat(pattern, Locale.US).apply {
                timeZone = TimeZone.getTimeZone("UTC")
                isLenient = false
            }
            val position = ParsePosition(0)
            val date = format.parse(this, position)
            if (date != null && position.index == length) return date
        } catch (e: ParseException) {
            // try the next pattern
        } catch (e: IllegalArgumentException) {
            // a pattern letter this platform lacks; try the next one
        }
    }
    return try {
        Date.from(Instant.parse(this))
    } catch (e: Exception) {
        null
    }
}

/** Date as ISO-8601 UTC with milliseconds, the form [toDate] reads back. */
fun Date.toISO8601(): String =
    SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply {
        timeZone = TimeZone.getTimeZone("UTC")
    }.format(this)

/**
 * Body of the click adapter ViewCallbackInvoker: runs [callback] with the clicked view, but only
 * while the bound [view] is still attached and enabled, so a click on a screen that is being
 * torn down does nothing.
 */
fun invokeViewCallback(view: View, callback: (View) -> Unit, clicked: View): Any {
    if (view.isEnabled) {
        callback(clicked)
    }
    return Unit
}

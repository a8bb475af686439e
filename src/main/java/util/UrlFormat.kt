package util

import java.util.Locale

/**
 * Trims the URL and lower-cases it, so config entries compare regardless of case.
 */
fun String.format(): String = trim().lowercase(Locale.ROOT)

/**
 * Drops scheme, a leading "www." and a trailing "/", so "https://www.example.ch/" gives
 * "example.ch".
 */
fun String.normalize(): String =
    replaceFirst(Regex("^[a-zA-Z][a-zA-Z0-9+.-]*://"), "")
        .removePrefix("www.")
        .trimEnd('/')

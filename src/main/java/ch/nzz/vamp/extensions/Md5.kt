package ch.nzz.vamp.extensions

import java.security.MessageDigest

/**
 * MD5 of [value] as 32 lowercase hex digits.
 */
fun getMd5(value: String): String =
    MessageDigest.getInstance("MD5").digest(value.toByteArray()).joinToString("") { "%02x".format(it) }

package ch.nzz.vamp.utils

import java.io.IOException
import java.io.InputStream

/**
 * Reads only as many bytes as available() reports, and returns null on IOException.
 */
fun InputStream.inputStreamToString():String?{
    var result: String? = null
    try {
        val available: Int = this.available()
        val b = ByteArray(available)
        this.read(b, 0, b.size)
        result = String(b, Charsets.UTF_8)
    } catch (e: IOException) {
    }
    return result
}

package ch.nzz.vamp.utils

import java.io.IOException
import java.io.InputStream

/**
 * Reads the stream to its end, and returns null on IOException.
 */
fun InputStream.inputStreamToString():String?{
    var result: String? = null
    try {
        result = String(this.readBytes(), Charsets.UTF_8)
    } catch (e: IOException) {
    }
    return result
}

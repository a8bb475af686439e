/*
 * Number-to-time conversions; toMillis treats input as seconds, toSeconds as milliseconds.
 */
package duration

abstract class Duration2 {
    companion object {
        fun Number.toMillis(): Long {
            // 1.5 becomes 1500, truncated toward zero.
            return (toDouble() * 1000).toLong()
        }
        fun Number.toSeconds(): Double {
            return toDouble() / 1000
        }
    }
}

/*
 * Wraps one Boolean; disabled() returns a false one.
 */
package flags

class Flag(val value: Boolean) {
    companion object {
        fun disabled(): Flag = Flag(false)
    }
}

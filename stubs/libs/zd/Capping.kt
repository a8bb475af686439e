package zd

/*
 * Stand-ins for the reading-capping SDK's types (see yd.Capping).
 */

/** Whether reading on this device is blocked because other devices of the subscriber read. */
sealed class CappingLock {
    object Blocked : CappingLock()
    object Unblocked : CappingLock()
}

fun interface CappingLockStatusListener {
    fun onCappingLockChanged(cappingLock: CappingLock)
}

/** How strictly the cap is applied: HARD blocks reading, SOFT lets the reader go on. */
enum class CappingMode {
    HARD,
    SOFT
}

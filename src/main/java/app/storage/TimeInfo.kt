package app.storage

import java.time.Clock

// Falls back to the current time and the system default zone when no values are given.
class TimeInfo private constructor(private val timeMillis: Long? = null, zoneId: String? = null) {
    /**
     * The zone is fixed at construction, so later changes to the default zone are not seen.
     */
    private val zoneId = zoneId ?: Clock.systemDefaultZone().zone.id

    /**
     * Without a fixed value, each call reads the clock again.
     */
    fun getTimeMillis() = timeMillis ?: System.currentTimeMillis()

    fun getZoneId() = zoneId

    companion object Factory {
        fun create() = TimeInfo()
    }
}
